package ru.norlera.ai.stubs

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.header
import io.ktor.server.request.host
import io.ktor.server.request.port
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.response.respondText
import io.ktor.server.application.ApplicationCall
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import ru.norlera.ai.config.FluffyServerConfig
import ru.norlera.ai.config.myJson
import ru.norlera.ai.data.AppConfigDTO
import ru.norlera.ai.data.AppProduct
import ru.norlera.ai.data.BalanceDTO
import ru.norlera.ai.data.DiaryEntryDTO
import ru.norlera.ai.data.MessageDTO
import ru.norlera.ai.data.MessageType
import ru.norlera.ai.models.ClientAction
import ru.norlera.ai.models.EmailValidationRequest
import ru.norlera.ai.models.EmailValidationResponse
import ru.norlera.ai.models.FluffyRequest
import ru.norlera.ai.models.FluffyResponse
import ru.norlera.ai.models.RegisterUserRequest
import ru.norlera.ai.models.RegisterUserResponse

/*
 * Stands in for the app's server (FluffyServerConfig, contract: notes/data.md §3), which can't be had here.
 * A Ktor server on 127.0.0.1 keeping its state in memory ([StubState]): e-mail sign-in (the code it "sends" is
 * printed on the console), the assistant (its reply is computed from the user's text; a message
 * `/<ClientActionName> <json>`, e.g. `/ChangeTheme {"theme":"Dark"}`, returns that client action; `/Respond` also
 * gives the reply its `respond` text and `diaryEntryId`), message
 * history, consent, app config, billing (unpaid, balance 0) and the diary. Speech: SpeechStub.kt.
 * Start: `main` with the port as argument or `-Dstub.port` (default 8080); the app then runs with
 * `-Dfluffy.server=http://127.0.0.1:<port>`.
 */

/** All the stub's state. Only a test's own call sets a balance or paid state other than the defaults. */
class StubState {
    @Volatile var balanceKopecks: Long = 0
    @Volatile var isPaid: Boolean = false
    @Volatile var sttPriceKopecksPer15Sec: Long = 20
    /** Sign-in codes "sent", by e-mail; the e-mail of each validation token. */
    val codes = mutableMapOf<String, Int>()
    val tokens = mutableMapOf<String, String>()
    val messages = mutableListOf<MessageDTO>()
    val diary = mutableListOf<DiaryEntryDTO>()
    /** The answers given to the consent question, in order. */
    val consents = mutableListOf<String>()
    private var lastMillis = 0L
    private var lastId = 0

    /** Server time (UTC wall time), unique per millisecond: message times are the app's local keys. */
    @Synchronized
    fun now(): LocalDateTime {
        lastMillis = maxOf(lastMillis + 1, Clock.System.now().toEpochMilliseconds())
        return Instant.fromEpochMilliseconds(lastMillis).toLocalDateTime(TimeZone.UTC)
    }

    @Synchronized
    fun nextId() = "d${++lastId}"

    /** Back to a new server's state. */
    @Synchronized
    fun reset() {
        balanceKopecks = 0; isPaid = false; sttPriceKopecksPer15Sec = 20
        codes.clear(); tokens.clear(); messages.clear(); diary.clear(); consents.clear()
    }

    /** The code last "sent" to [email]. */
    @Synchronized
    fun codeFor(email: String) = codes.getValue(email).toString()

    fun appConfig(topUpUrl: String) = AppConfigDTO(
        consentText = "Я соглашаюсь, что мои сообщения обрабатывает ИИ-ассистент.",
        privacyPolicyUrl = "https://app.example/privacy.html",
        termsUrl = "https://app.example/terms.html",
        topUpUrl = topUpUrl,
        balanceIntro = "Баланс пополняется на странице оплаты.",
        sttPriceKopecksPer15Sec = sttPriceKopecksPer15Sec,
    )
}

/** A running stub: its real [port] and its [state]. */
class StubServer(val port: Int, val state: StubState, val stop: () -> Unit)

fun startStubServer(port: Int = 0, state: StubState = StubState()): StubServer {
    val server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
        install(ContentNegotiation) { json(myJson) }
        install(WebSockets)
        routing { stubRoutes(state); speechStream(state) }
    }.start(wait = false)
    val realPort = runBlocking { server.engine.resolvedConnectors().first().port }
    return StubServer(realPort, state) { server.stop(0, 1000) }
}

fun main(args: Array<String>) {
    val port = (args.firstOrNull() ?: System.getProperty("stub.port") ?: "8080").toInt()
    val stub = startStubServer(port)
    println("Stub server on http://127.0.0.1:${stub.port} (run the app with -Dfluffy.server=http://127.0.0.1:${stub.port})")
    Thread.currentThread().join()
}

private fun ApplicationCall.topUpUrl() = "http://${request.host()}:${request.port()}/topup"

private fun io.ktor.server.routing.Route.stubRoutes(state: StubState) {
    post(FluffyServerConfig.pathEmailValidation) {
        val email = call.receive<EmailValidationRequest>().userEmail
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return@post call.respond(HttpStatusCode.BadRequest)
        val token = "ev-" + java.util.UUID.randomUUID()
        val code = (1000..9999).random()
        synchronized(state) { state.codes[email] = code; state.tokens[token] = email }
        println("Stub server: sign-in code for $email is $code")
        call.respond(EmailValidationResponse(token))
    }
    post(FluffyServerConfig.pathRegisterUser) {
        val token = call.request.header("Authorization")?.removePrefix("Bearer ")
        val code = call.receive<RegisterUserRequest>().code
        if (synchronized(state) { state.codes[state.tokens[token]] } != code) return@post call.respond(HttpStatusCode.Conflict)
        call.respond(
            RegisterUserResponse(
                jwToken = "jwt-" + java.util.UUID.randomUUID(),
                deviceToken = "device-" + java.util.UUID.randomUUID(),
                appProduct = AppProduct.FREE,
                expiredDate = state.now().date,
                appConfig = state.appConfig(call.topUpUrl()),
                balanceKopecks = state.balanceKopecks,
                isPaid = state.isPaid,
                topUpUrl = call.topUpUrl(),
            )
        )
    }
    post(FluffyServerConfig.pathFluffyRequest) {
        val text = call.receive<FluffyRequest>().message
        val question = MessageDTO(text, MessageType.FROM_USER, state.now())
        val replyAt = state.now()
        // After the reply's time, so that a choice message comes last in the chat.
        val action = parseAction(text, state)
        val reply = MessageDTO(
            if (action is ClientAction.Respond) action.respond
            else if (action != null) "Выполняю ${text.trim().substringBefore(' ')}"
            else "Слышу тебя: «${text.trim()}». Слов в сообщении: ${text.split(Regex("\\s+")).count { it.isNotBlank() }}.",
            MessageType.FROM_AI,
            replyAt,
            (action as? ClientAction.Respond)?.diaryEntryId,
        )
        synchronized(state) { state.messages += listOf(question, reply) }
        call.respond(
            FluffyResponse(
                clientActions = listOfNotNull(action),
                appProduct = if (state.isPaid) AppProduct.PRO else AppProduct.FREE,
                messages = listOf(question, reply),
                balanceKopecks = state.balanceKopecks,
                isPaid = state.isPaid,
            )
        )
    }
    get(FluffyServerConfig.pathMessages) {
        call.respond(synchronized(state) { page(state.messages, call) { it.createdAt } })
    }
    post(FluffyServerConfig.pathConsentAccepted) {
        val body = call.receive<Map<String, String>>()
        val saved = listOf(
            MessageDTO(body["questionText"].orEmpty(), MessageType.FROM_AI, state.now()),
            MessageDTO(body["answerText"].orEmpty(), MessageType.FROM_USER, state.now()),
        )
        synchronized(state) { state.messages += saved; state.consents += body["answerText"].orEmpty() }
        call.respond(saved)
    }
    get(FluffyServerConfig.pathAppConfig) { call.respond(state.appConfig(call.topUpUrl())) }
    get(FluffyServerConfig.pathBalance) {
        call.respond(
            BalanceDTO(
                balanceKopecks = state.balanceKopecks,
                isPaid = state.isPaid,
                canTopUp = true,
                minTopupRub = 100,
                maxTopupRub = 10000,
                minBalanceKopecks = 100,
                sttPriceKopecksPer15Sec = state.sttPriceKopecksPer15Sec,
                answerPriceKopecks = 30,
                topUpUrl = call.topUpUrl(),
            )
        )
    }
    get("/topup") {
        call.respondText("<h1>Пополнение баланса</h1><p>Тестовый сервер не принимает оплату.</p>", ContentType.Text.Html)
    }
    get(FluffyServerConfig.pathDiary) {
        call.respond(synchronized(state) { page(state.diary, call) { it.createdAt } })
    }
    post(FluffyServerConfig.pathDiary) {
        val text = call.receive<Map<String, String>>()["text"].orEmpty()
        val now = state.now()
        val entry = DiaryEntryDTO(state.nextId(), text, now, now)
        synchronized(state) { state.diary += entry }
        call.respond(entry)
    }
    put("${FluffyServerConfig.pathDiary}/{id}") {
        val text = call.receive<Map<String, String>>()["text"].orEmpty()
        val updated = synchronized(state) {
            val i = state.diary.indexOfFirst { it.id == call.parameters["id"] }
            if (i < 0) null else state.diary[i].copy(text = text, updatedAt = state.now()).also { state.diary[i] = it }
        } ?: return@put call.respond(HttpStatusCode.NotFound)
        call.respond(updated)
    }
    delete("${FluffyServerConfig.pathDiary}/{id}") {
        val removed = synchronized(state) { state.diary.removeAll { it.id == call.parameters["id"] } }
        call.respond(if (removed) HttpStatusCode.NoContent else HttpStatusCode.NotFound)
    }
}

/** Newest first, older than `beforeCreatedAt` when given, at most `limit` (default 30). */
private fun <T> page(items: List<T>, call: ApplicationCall, createdAt: (T) -> LocalDateTime): List<T> {
    val before = call.request.queryParameters["beforeCreatedAt"]?.let(LocalDateTime::parse)
    val limit = call.request.queryParameters["limit"]?.toInt() ?: 30
    return items.filter { before == null || createdAt(it) < before }.sortedByDescending(createdAt).take(limit)
}

/** `/<ClientActionName> <json>` as that action; `createdAt` is filled in when the JSON lacks it. */
private fun parseAction(text: String, state: StubState): ClientAction? = runCatching {
    val match = Regex("/(\\w+)\\s*(\\{.*})?", RegexOption.DOT_MATCHES_ALL).matchEntire(text.trim())!!
    val fields = myJson.parseToJsonElement(match.groupValues[2].ifEmpty { "{}" }).jsonObject
    val json = JsonObject(
        mapOf("createdAt" to JsonPrimitive(state.now().toString())) + fields +
            ("type" to JsonPrimitive("ru.norlera.ai.models.ClientAction.${match.groupValues[1]}"))
    )
    myJson.decodeFromJsonElement(ClientAction.serializer(), json)
}.getOrNull()
