/*
 * Exercises MainComponent against the shared stub server: history paging, sending and replies,
 * client commands carried in replies, logout, consent, paid-only voice, dictation, diary editing,
 * scroll restore and copy. Every test starts from a reset stub, empty local tables and a signed-in
 * user with consent, then builds the component on a fresh lifecycle through start, which waits
 * until a message seeded on the server is shown. Intents go through send on the Swing thread, and
 * checks poll component state and the stub's lists with await. tearDown destroys the lifecycle
 * only if the test has not already done so.
 */
package ru.norlera.ai.root.main

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.pause
import com.arkivanov.essenty.lifecycle.resume
import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform.getKoin
import ru.norlera.ai.config.myJson
import ru.norlera.ai.data.DiaryEntryDTO
import ru.norlera.ai.data.MessageDTO
import ru.norlera.ai.di.initKoin
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageButtonsPayload
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.domain.repository.DiaryRepository
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.prefs.InputMode
import ru.norlera.ai.prefs.PrefsManager
import ru.norlera.ai.prefs.StoredScreen
import ru.norlera.ai.prefs.Theme
import ru.norlera.ai.prefs.UserPrefs
import ru.norlera.ai.root.main.Main.Intent
import ru.norlera.ai.stubs.StubState
import ru.norlera.ai.stubs.TestServer
import ru.norlera.ai.stubs.await
import ru.norlera.ai.stubs.onEdt

/** The main screen's jobs through MainComponent as the app builds it, against the stub server. */
class MainComponentTest {
    /**
     * A var because start replaces it, so a test can destroy one component and then start another
     * on a live lifecycle.
     */
    private var lifecycle = LifecycleRegistry()
    /**
     * Set by the logout callback that start passes to the component.
     */
    private var loggedOut = false
    private lateinit var stub: StubState
    private val prefs get() = getKoin().get<PrefsManager>()
    private val messageRepository get() = getKoin().get<MessageRepository>()
    private val diaryRepository get() = getKoin().get<DiaryRepository>()

    @BeforeTest
    fun setUp() {
        stub = TestServer.start().state.also { it.reset() }
        initKoin()
        runBlocking { messageRepository.clearAllMessages(); diaryRepository.clearAll() }
        prefs.userPrefs.update { UserPrefs(jWToken = "token", email = "me@example.com", isAiConsentAccepted = true) }
        prefs.mainPrefs.reset()
    }

    @AfterTest
    fun tearDown() {
        onEdt { if (lifecycle.state != Lifecycle.State.DESTROYED) lifecycle.destroy() }
        prefs.userPrefs.reset()
        prefs.mainPrefs.reset()
        stopKoin()
    }

    /**
     * Adds an AI message to the server history and returns its text, so start's default argument
     * both seeds the greeting and names the message to wait for.
     */
    private fun seed(text: String) = text.also { stub.messages += MessageDTO(it, ru.norlera.ai.data.MessageType.FROM_AI, stub.now()) }

    /** Creates and resumes the component, then waits until the server's history [shown] is on screen. */
    private fun start(shown: String = seed("Привет")): MainComponent {
        // A fresh registry on every call, so a restart after lifecycle.destroy() gets a lifecycle
        // it can resume.
        lifecycle = LifecycleRegistry()
        val c = onEdt { MainComponent(DefaultComponentContext(lifecycle), {}, { loggedOut = true }).also { lifecycle.resume() } }
        await("history") { c.state.value.isMessagesLoaded && c.messages.value.any { it.text == shown } }
        return c
    }

    private fun MainComponent.send(vararg intents: Intent) = onEdt { intents.forEach { obtainIntent(it) } }

    /**
     * Typing the text and then tapping the keyboard FAB is how a chat message is sent.
     */
    private fun MainComponent.say(text: String) = send(Intent.MessageTextChanged(text), Intent.KeyboardFabTapped)

    /** Waits for an assistant message starting with [start] and the end of the request. */
    private fun MainComponent.awaitReply(start: String) = await("reply $start") {
        // Waiting for Idle as well as for the reply keeps the next say from overlapping a request
        // still in progress.
        messages.value.any { it.type == MessageType.RESPONSE_TEXT && it.text.startsWith(start) } &&
            state.value.assistantState == Main.AssistantState.Idle
    }

    /**
     * Button messages carry their buttons as JSON in text, which is decoded with the app's own
     * myJson.
     */
    private fun Message.payload() = myJson.decodeFromString(MessageButtonsPayload.serializer(), text)

    @Test
    fun historyLoadsTheLatestPageAndPagesUntilAShortPage() {
        // 35 messages against a first page of 30 give one full page and then a page of 5. m34 is
        // the newest, so it is on the first page.
        repeat(35) { seed("m$it") }
        val c = start("m34")
        await("a full first page") { c.state.value.hasMoreMessages }
        assertEquals(30, c.messages.value.size)

        c.send(Intent.LoadMoreMessages)
        await("the older page") { c.messages.value.size == 35 && !c.state.value.isLoadingMore }
        // The list runs newest first, so the oldest message, m0, ends it, and a page shorter than
        // full means there is nothing more to load.
        assertEquals("m0", c.messages.value.last().text)
        assertFalse(c.state.value.hasMoreMessages)
    }

    @Test
    fun sentMessageGetsTheReplyBalanceAndTopUpOffer() {
        val c = start()
        // The balance the stub returns with the reply, 700, must reach both the component state
        // and the stored user.
        stub.balanceKopecks = 700
        c.say("как дела")
        c.awaitReply("Слышу тебя: «как дела»")

        assertEquals(MessageType.FROM_USER, c.messages.value.first { it.text == "как дела" }.type)
        assertTrue(runBlocking { messageRepository.getLatestMessages(5) }.any { it.text == "как дела" })
        assertEquals(700, c.state.value.balanceKopecks)
        assertEquals(700, prefs.user.balanceKopecks)
        // The newest message must be a single-button offer whose url metadata equals the stored
        // top-up URL.
        val offer = c.messages.value.first().payload() as MessageButtonsPayload.SingleChoice
        assertEquals(prefs.user.topUpUrl, offer.rows.single().buttons.single().metadata["url"])
    }

    @Test
    fun choiceButtonAnswersOnceEvenWhenTappedTwice() {
        val c = start()
        // A /AskChoice command makes the stub reply with a choice card built from this JSON. After
        // the answer, its shortText remains in the chat as an assistant message.
        c.say("""/AskChoice {"fullText":"Вопрос: как спалось?","shortText":"Как спалось","choices":["Хорошо","Плохо"]}""")
        c.awaitReply("Выполняю /AskChoice")
        val choice = c.messages.value.first { it.type == MessageType.BUTTONS && "Хорошо" in it.text }

        val tap = Intent.OnButtonClicked(choice, Command.SendChoiceToAI, "Хорошо")
        // The same tap is sent twice in one Swing-thread block, yet only one Хорошо may reach the
        // server.
        c.send(tap, tap)
        c.awaitReply("Слышу тебя: «Хорошо»")
        assertEquals(1, stub.messages.count { it.text == "Хорошо" })
        assertTrue(c.messages.value.any { it.text == "Как спалось" && it.type == MessageType.RESPONSE_TEXT })
    }

    @Test
    fun clientActionsFromRepliesApply() {
        val c = start()
        // Replies that carry /ChangeTheme and /SetAssistantName must change the stored theme and
        // the assistant name.
        c.say("""/ChangeTheme {"theme":"Dark"}""")
        c.awaitReply("Выполняю /ChangeTheme")
        c.say("""/SetAssistantName {"name":"Пушок"}""")
        c.awaitReply("Выполняю /SetAssistantName")
        assertEquals(Theme.Dark, prefs.appearancePrefs.value.theme)
        assertEquals("Пушок", prefs.user.assistantName)
    }

    @Test
    fun logoutClearsTheTablesAndTheSessionAndLeaves() {
        val c = start()
        // A diary row is saved straight to the local table, so the logout check covers both
        // tables.
        runBlocking { diaryRepository.saveEntry(stub.now().let { DiaryEntry("d0", "запись", it, it) }) }
        // Logout comes back as a reply command and must call the logout callback, which sets
        // loggedOut.
        c.say("/Logout {}")
        await("logout") { loggedOut }
        assertTrue(runBlocking { messageRepository.getLatestMessages(5).isEmpty() && diaryRepository.getLatestEntries(5).isEmpty() })
        assertFalse(prefs.user.isAuth)
    }

    @Test
    fun consentCardAcceptIsSavedOnTheServer() {
        // Without consent, the newest message is a card with a single accept button.
        prefs.userPrefs.update { it.copy(isAiConsentAccepted = false) }
        val c = start()
        await("consent card") { c.messages.value.first().type == MessageType.BUTTONS }
        val card = c.messages.value.first()
        val accept = (card.payload() as MessageButtonsPayload.SingleChoice).rows.single().buttons.single()
        assertEquals(Command.AcceptPrivacyPolicy, accept.command)

        c.send(Intent.OnButtonClicked(card, accept.command, accept.text))
        // Accepting must post one consent to the stub and remove the card. The saved consent text
        // is then shown as a message.
        await("saved consent") { stub.consents.size == 1 && c.messages.value.none { it.type == MessageType.BUTTONS } }
        assertTrue(prefs.user.isAiConsentAccepted)
        assertTrue(c.messages.value.any { it.text == stub.consents.single() })
    }

    @Test
    fun balanceConfigAndVoiceOnlyWhenPaid() {
        val c = start()
        // The app config arrives after start. On the stub, its top-up URL ends with /topup.
        await("app config") { prefs.user.topUpUrl.endsWith("/topup") && prefs.user.consentText.isNotBlank() }
        assertEquals(InputMode.Keyboard, prefs.mainPrefs.value.inputMode)
        // While unpaid, toggling the input mode stays on Keyboard and the FAB starts nothing.
        c.send(Intent.ToggleInputMode)
        assertEquals(InputMode.Keyboard, prefs.mainPrefs.value.inputMode)
        c.send(Intent.FabPressed)
        assertEquals(Main.AssistantState.Idle, c.state.value.assistantState)
        assertFalse(c.state.value.isDictating)

        stub.isPaid = true
        stub.balanceKopecks = 5000
        // Pausing and resuming must make the component fetch the balance again, which picks up the
        // new paid state and 5000.
        onEdt { lifecycle.pause(); lifecycle.resume() }
        await("paid balance") { c.state.value.isPaid && c.state.value.balanceKopecks == 5000L && prefs.user.isPaid }
        c.send(Intent.ToggleInputMode)
        assertEquals(InputMode.Voice, prefs.mainPrefs.value.inputMode)
    }

    @Test
    fun dictationGoesToTheChatAndToANewDiaryEntry() {
        stub.isPaid = true
        stub.balanceKopecks = 10_000
        val c = start()
        await("paid") { c.state.value.isPaid }

        // Starts dictation, waits for partial text, then stops it and waits for the end.
        fun dictate() {
            c.send(Intent.FabPressed)
            await("partial text") { c.state.value.dictationText.isNotBlank() }
            c.send(Intent.FabPressed)
            await("dictation end") { !c.state.value.isDictating }
        }
        dictate()
        // On the chat screen, the dictated text is sent as a user message and answered.
        c.awaitReply("Слышу тебя")
        await("dictated message sent") { stub.messages.any { it.type == ru.norlera.ai.data.MessageType.FROM_USER } }
        val said = stub.messages.first { it.type == ru.norlera.ai.data.MessageType.FROM_USER }.text
        assertTrue(said.isNotBlank() && c.messages.value.any { it.text == said })
        // Dictation is charged, so the stub balance must fall below 10,000 and the component must
        // show the same figure.
        await("the balance") { c.state.value.balanceKopecks == stub.balanceKopecks && stub.balanceKopecks < 10_000 }

        c.send(Intent.SelectScreen(Main.Screen.Diary))
        await("the diary") { c.state.value.isDiaryLoaded }
        // On the diary screen the same dictation creates a new entry instead, and its id must
        // match the server's.
        dictate()
        await("dictated entry") { stub.diary.size == 1 && c.diaryEntries.value.single().id == stub.diary.single().id }
    }

    @Test
    fun diaryCreateEditDeleteAndAFailedDeleteRestores() {
        val c = start()
        c.send(Intent.SelectScreen(Main.Screen.Diary))
        await("the diary") { c.state.value.isDiaryLoaded }
        c.send(Intent.DiaryDraftChanged("новая запись"), Intent.KeyboardFabTapped)
        // The entry must stop being local, that is, be known to the server, and the draft must be
        // cleared.
        await("created on the server") { stub.diary.size == 1 && c.diaryEntries.value.singleOrNull()?.isLocal() == false }
        val id = c.diaryEntries.value.single().id
        assertEquals("", c.state.value.diaryDraftText)

        c.send(Intent.OpenDiaryEntry(id))
        assertTrue(c.state.value.isEditingDiaryEntry)
        assertEquals("новая запись", c.state.value.diaryEditText)
        // Closing the entry after the edit is what sends the change to the server.
        c.send(Intent.DiaryEditTextChanged("правка"), Intent.CloseDiaryEntry)
        await("edited on the server") { stub.diary.single().text == "правка" }
        assertFalse(c.state.value.isEditingDiaryEntry)

        // Emptying the server list under the stub's lock removes the entry there, so the delete
        // that follows fails.
        synchronized(stub) { stub.diary.clear() }
        val seen = java.util.Collections.synchronizedList(mutableListOf<Boolean>())
        // Records, for every list emitted, whether the entry is in it.
        onEdt { c.diaryEntries.subscribe { list -> seen += list.any { it.id == id } } }
        c.send(Intent.DeleteDiaryEntry(id))
        // The entry must have vanished at some point and be back in the latest list, and the local
        // table must still hold the edited text.
        await("restored after the failed delete") { false in seen && seen.last() }
        assertEquals("правка", runBlocking { diaryRepository.getEntry(id) }?.text)
    }

    @Test
    fun openDiaryFromChatPagesToTheEntry() {
        // The stub keeps the first entry added as the target, and opening it from the chat must
        // page the diary until that entry has loaded.
        repeat(35) { stub.diary += stub.now().let { t -> DiaryEntryDTO(stub.nextId(), "e$it", t, t) } }
        val target = stub.diary.first().id
        val c = start()
        c.send(Intent.OpenDiaryFromChat(target))
        await("the entry") { c.diaryEntries.value.any { it.id == target } && !c.state.value.isLoadingMoreDiary }
        assertEquals(Main.Screen.Diary, c.state.value.selectedScreen)
        // The target id is kept for the view to scroll to, and DiaryEntryShown clears it.
        assertEquals(target, c.state.value.pendingDiaryScrollEntryId)
        assertFalse(c.state.value.hasMoreDiary)
        c.send(Intent.DiaryEntryShown)
        assertEquals(null, c.state.value.pendingDiaryScrollEntryId)
    }

    @Test
    fun screenAndScrollAreKeptAcrossRestartsAndMessagesCopy() {
        val c = start()
        // Scroll index 7 and offset 12 are set directly, then saved when the lifecycle is
        // destroyed.
        onEdt { c.onChatScrollChanged(7, 12) }
        c.send(Intent.SelectScreen(Main.Screen.Diary))
        onEdt { lifecycle.destroy() }
        // The saved screen and scroll are read back from prefs as StoredScreen.Diary, 7 and 12.
        with(prefs.main) { assertEquals(Triple(StoredScreen.Diary, 7, 12), Triple(selectedScreen, chatScrollIndex, chatScrollOffset)) }
        // Passing Привет skips seed in the default argument, which would add a second greeting to
        // the server.
        val restarted = start("Привет")
        assertEquals(Main.Screen.Diary, restarted.state.value.selectedScreen)

        restarted.send(Intent.CopyMessage("скопируй меня"))
        // The copied text must reach the system clipboard.
        await("clipboard") { Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor) == "скопируй меня" }
    }
}
