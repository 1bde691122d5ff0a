/*
 * Exercises the data layer through the app's real Koin graph against a local stub server. Each
 * test starts the stub and resets its state, starts Koin and empties both local tables. It then
 * checks that server calls and the SQLite cache agree: messages and their history pages, the diary
 * create-update-delete cycle, consent, balance and config, and failed calls that leave local rows
 * untouched.
 */
package ru.norlera.ai.data

import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.LocalDateTime
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform.getKoin
import ru.norlera.ai.data.mappers.MessageMapper
import ru.norlera.ai.di.initKoin
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.MessageType as Shown
import ru.norlera.ai.domain.repository.DiaryRepository
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.domain.usecases.fluffy.GetAppConfigUseCase
import ru.norlera.ai.domain.usecases.fluffy.GetBalanceUseCase
import ru.norlera.ai.domain.usecases.fluffy.SaveConsentAcceptanceUseCase
import ru.norlera.ai.domain.usecases.fluffy.SendFluffyRequestUseCase
import ru.norlera.ai.stubs.StubState
import ru.norlera.ai.stubs.TestServer

/** The data layer's jobs through the app's Koin modules, use cases and repositories, against the stub server. */
class DataLayerTest {
    private lateinit var stub: StubState
    /**
     * Resolved from Koin on every read, so after stopKoin and initKoin each test gets the
     * repository of its own Koin instance.
     */
    private val messages get() = getKoin().get<MessageRepository>()
    private val diary get() = getKoin().get<DiaryRepository>()

    @BeforeTest
    fun setUp() {
        stub = TestServer.start().state.also { it.reset() }
        initKoin()
        // Clearing both tables keeps rows from an earlier test out of the list equality checks
        // below.
        runBlocking { messages.clearAllMessages(); diary.clearAll() }
    }

    @AfterTest
    fun tearDown() {
        // Stopping Koin lets the next setUp call initKoin again without a context already being
        // started.
        stopKoin()
    }

    /**
     * The use case returns a Result, and getOrThrow makes a failed send fail the test at once.
     */
    private suspend fun send(text: String) = getKoin().get<SendFluffyRequestUseCase>()(text).getOrThrow()

    @Test
    fun sentMessageAndItsReplyAreStoredAndReadBack(): Unit = runBlocking {
        val sent = send("Как дела сегодня?").messages.map(MessageMapper::toDomain)
        messages.saveMessages(sent)

        // The reply's first message echoes the user's text as FROM_USER, and a RESPONSE_TEXT
        // message follows it.
        assertEquals(listOf("Как дела сегодня?" to Shown.FROM_USER), sent.take(1).map { it.text to it.type })
        assertEquals(Shown.RESPONSE_TEXT, sent[1].type)
        // getLatestMessages returns the newest first, so it equals the sent list reversed.
        assertEquals(sent.reversed(), messages.getLatestMessages(30))
    }

    @Test
    fun historyPagesFromTheServerIntoTheDatabase(): Unit = runBlocking {
        // Each send stores a user message and a reply on the server, so three sends make six
        // messages.
        repeat(3) { send("m$it") }

        // A limit of 4 gives 4 messages, then the older 2 before the last one's time, which is
        // where the expected sizes 4 and 2 come from.
        val first = messages.fetchAndCacheFromServer(null, 4).getOrThrow()
        val second = messages.fetchAndCacheFromServer(first.last().dateTime, 4).getOrThrow()

        assertEquals(listOf(4, 2), listOf(first.size, second.size))
        // Newest first, the user messages read m2, m1, m0 across both pages.
        assertEquals(listOf("m2", "m1", "m0"), (first + second).filter { it.type == Shown.FROM_USER }.map { it.text })
        assertEquals(first + second, messages.getLatestMessages(30))
        // Fetching from the server also cached the pages, so a local query before that timestamp
        // returns the second page.
        assertEquals(second, messages.getMessagesBefore(first.last().dateTime!!, 30))
    }

    @Test
    fun diaryEntryIsCreatedUpdatedAndDeletedOnTheServerAndInTheDatabase(): Unit = runBlocking {
        val created = diary.createOnServer("Первая запись").getOrThrow()
        // An entry created on the server has a server id, so isLocal is false.
        assertFalse(created.isLocal())
        assertEquals(created.id, stub.diary.single().id)
        assertEquals(listOf(created), diary.getLatestEntries(30))

        val updated = diary.updateOnServer(created.id, "Правка").getOrThrow()
        assertEquals("Правка", stub.diary.single().text)
        assertEquals(updated, diary.getEntry(created.id))

        // The entry is removed locally and on the server in two separate calls.
        diary.deleteEntry(created.id)
        diary.deleteOnServer(created.id).getOrThrow()
        assertTrue(stub.diary.isEmpty())
        assertNull(diary.getEntry(created.id))
    }

    @Test
    fun consentIsSavedOnTheServer(): Unit = runBlocking {
        val saved = getKoin().get<SaveConsentAcceptanceUseCase>()("Согласны?", "Да").getOrThrow()

        assertEquals(listOf("Да"), stub.consents)
        // The stub keeps only the answer, while the returned messages hold the question as FROM_AI
        // followed by the answer as FROM_USER.
        assertEquals(listOf("Согласны?" to MessageType.FROM_AI, "Да" to MessageType.FROM_USER), saved.map { it.text to it.type })
    }

    @Test
    fun balanceAndAppConfigAreRead(): Unit = runBlocking {
        val balance = getKoin().get<GetBalanceUseCase>()
        // The stub starts at 0 kopecks and unpaid, and the next call reflects fields changed on
        // it.
        assertEquals(0L to false, balance("Desktop").getOrThrow().let { it.balanceKopecks to it.isPaid })
        stub.balanceKopecks = 1500
        stub.isPaid = true
        assertEquals(1500L to true, balance("Desktop").getOrThrow().let { it.balanceKopecks to it.isPaid })

        val config = getKoin().get<GetAppConfigUseCase>()("Desktop").getOrThrow()
        // The expected config is built by the stub from the topUpUrl it returned.
        assertEquals(stub.appConfig(config.topUpUrl), config)
    }

    @Test
    fun nonSuccessStatusGivesAFailedResultAndLeavesTheDatabaseAlone(): Unit = runBlocking {
        val time = LocalDateTime(2025, 3, 1, 12, 30)
        // This draft exists only in the local table. Both server calls for its id are expected to
        // fail, and the local row must stay unchanged.
        val local = DiaryEntry("local_1_0", "Черновик", time, time)
        diary.saveEntry(local)

        assertTrue(diary.updateOnServer(local.id, "Правка").isFailure)
        assertTrue(diary.deleteOnServer(local.id).isFailure)
        assertEquals(local, diary.getEntry(local.id))
    }
}
