/*
 * Implements the FluffyApi HTTP calls on top of Ktor. Every call goes through send, which sets the
 * method, requires a 2xx status and attaches the bearer token. The caller's block then adds query
 * parameters or a JSON body. post is the JSON-body variant and defaults to POST. Each public
 * method wraps the whole exchange, including decoding with body(), in runCatching, so bad JSON
 * also becomes a failed Result rather than an exception.
 */
package ru.norlera.ai.data.remote

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.datetime.LocalDateTime
import ru.norlera.ai.config.FluffyServerConfig
import ru.norlera.ai.data.AppConfigDTO
import ru.norlera.ai.data.BalanceDTO
import ru.norlera.ai.data.DiaryEntryDTO
import ru.norlera.ai.data.MessageDTO
import ru.norlera.ai.models.FluffyRequest
import ru.norlera.ai.models.FluffyResponse
import ru.norlera.ai.models.ReminderDTO
import ru.norlera.ai.prefs.PrefsManager

/**
 * Calls the routes of [FluffyServerConfig]. The user's token is read on every call, so a new
 * sign-in applies at once; a non-2xx status or any exception gives a failed Result.
 */
class FluffyApiImpl(
    private val httpClient: HttpClient,
    private val prefsManager: PrefsManager,
) : FluffyApi {

    /**
     * Returns the raw response. Callers decode it with body() against their own return type, or,
     * in deleteDiaryEntry, ignore it.
     */
    private suspend fun send(
        method: HttpMethod,
        url: String,
        block: HttpRequestBuilder.() -> Unit = {},
    ): HttpResponse = httpClient.request(url) {
        this.method = method
        // Throws on any non-2xx status, which runCatching turns into a failure.
        expectSuccess = true
        // The token is read from prefsManager.user when the request is built, not when this object
        // is constructed.
        bearerAuth(prefsManager.user.jWToken)
        // The caller's block runs after the method, expectSuccess and token are set, so its
        // parameters and body are added on top of those defaults.
        block()
    }

    /**
     * Inline and reified so that setBody sees the body's real static type, for example Map<String,
     * String>, and can serialize it as JSON.
     */
    private suspend inline fun <reified B> post(url: String, body: B, method: HttpMethod = HttpMethod.Post) =
        send(method, url) {
            contentType(ContentType.Application.Json)
            setBody(body)
        }

    /**
     * body() decodes into FluffyResponse, taken from the declared return type.
     */
    override suspend fun sendMessage(request: FluffyRequest): Result<FluffyResponse> =
        runCatching { post(FluffyServerConfig.routeFluffyRequest, request).body() }

    override suspend fun getMessages(beforeCreatedAt: LocalDateTime?, limit: Int): Result<List<MessageDTO>> =
        runCatching {
            send(HttpMethod.Get, FluffyServerConfig.routeMessages) {
                parameter("limit", limit)
                // Ktor's parameter adds nothing for a null value, so the first page sends only
                // limit. A later page sends the LocalDateTime's ISO text, such as
                // 2025-03-01T12:30.
                parameter("beforeCreatedAt", beforeCreatedAt)
            }.body()
        }

    override suspend fun getReminders(): Result<List<ReminderDTO>> =
        runCatching { send(HttpMethod.Get, FluffyServerConfig.routeReminders).body() }

    override suspend fun refreshReminderMessages(reminderId: String): Result<List<ReminderDTO>> =
        runCatching { post(FluffyServerConfig.routeReminderRefresh, mapOf("reminderId" to reminderId)).body() }

    override suspend fun saveReminderMessage(message: String): Result<MessageDTO> =
        runCatching { post(FluffyServerConfig.routeReminderTrigger, mapOf("message" to message)).body() }

    /**
     * Sends both texts together and returns the list of MessageDTO the server replies with.
     */
    override suspend fun saveConsentAcceptance(questionText: String, answerText: String): Result<List<MessageDTO>> =
        runCatching {
            post(
                FluffyServerConfig.routeConsentAccepted,
                mapOf("questionText" to questionText, "answerText" to answerText),
            ).body()
        }

    override suspend fun getAppConfig(platform: String): Result<AppConfigDTO> =
        runCatching { send(HttpMethod.Get, FluffyServerConfig.routeAppConfig) { parameter("platform", platform) }.body() }

    override suspend fun getBalance(platform: String): Result<BalanceDTO> =
        runCatching { send(HttpMethod.Get, FluffyServerConfig.routeBalance) { parameter("platform", platform) }.body() }

    override suspend fun getDiaryEntries(beforeCreatedAt: LocalDateTime?, limit: Int): Result<List<DiaryEntryDTO>> =
        runCatching {
            send(HttpMethod.Get, FluffyServerConfig.routeDiary) {
                // Same paging scheme as getMessages: limit always sent, beforeCreatedAt only when
                // not null.
                parameter("limit", limit)
                parameter("beforeCreatedAt", beforeCreatedAt)
            }.body()
        }

    override suspend fun createDiaryEntry(text: String): Result<DiaryEntryDTO> =
        runCatching { post(FluffyServerConfig.routeDiary, mapOf("text" to text)).body() }

    /**
     * Reuses post but with PUT to the entry's own path, for example routeDiary + "/abc" for id
     * "abc".
     */
    override suspend fun updateDiaryEntry(id: String, text: String): Result<DiaryEntryDTO> =
        runCatching { post("${FluffyServerConfig.routeDiary}/$id", mapOf("text" to text), HttpMethod.Put).body() }

    /**
     * The response body is not read. Success means only that the status was 2xx, because send sets
     * expectSuccess.
     */
    override suspend fun deleteDiaryEntry(id: String): Result<Unit> =
        runCatching<Unit> { send(HttpMethod.Delete, "${FluffyServerConfig.routeDiary}/$id") }
}
