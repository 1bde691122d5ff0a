/*
 * Checks voice dictation on MainComponent against the shared stub server with a paid account.
 * setUp resets the stub and marks it paid, then starts Koin, empties the local message and diary
 * tables and stores a signed-in user with AI consent. Each test drives intents on the Swing thread
 * and polls component and stub state. tearDown destroys the lifecycle, resets user and main prefs
 * and stops Koin.
 */
package ru.norlera.ai.root.main

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.resume
import java.awt.Window
import javax.swing.JLabel
import javax.swing.JWindow
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform.getKoin
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.speech_balance_empty
import ru.norlera.ai.data.DiaryEntryDTO
import ru.norlera.ai.di.initKoin
import ru.norlera.ai.domain.repository.DiaryRepository
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.prefs.PrefsManager
import ru.norlera.ai.prefs.UserPrefs
import ru.norlera.ai.root.main.Main.Intent
import ru.norlera.ai.stubs.StubState
import ru.norlera.ai.stubs.TestServer
import ru.norlera.ai.stubs.await
import ru.norlera.ai.stubs.onEdt

/** Voice dictation through MainComponent, the microphone stand-in and the speech stand-in of the stub server. */
class DictationTest {
    private val lifecycle = LifecycleRegistry()
    private lateinit var stub: StubState
    private val prefs get() = getKoin().get<PrefsManager>()

    @BeforeTest
    fun setUp() {
        // The reset clears server state left by other tests in this JVM. isPaid is set before the
        // component starts because start waits for the paid state.
        stub = TestServer.start().state.also { it.reset(); it.isPaid = true }
        initKoin()
        runBlocking { getKoin().get<MessageRepository>().clearAllMessages(); getKoin().get<DiaryRepository>().clearAll() }
        prefs.userPrefs.update { UserPrefs(jWToken = "token", email = "me@example.com", isAiConsentAccepted = true) }
        prefs.mainPrefs.reset()
    }

    @AfterTest
    fun tearDown() {
        onEdt { lifecycle.destroy() }
        prefs.userPrefs.reset()
        prefs.mainPrefs.reset()
        stopKoin()
    }

    /** The component as the app starts it, once the paid balance has come from the server. */
    private fun start(): MainComponent {
        val c = onEdt { MainComponent(DefaultComponentContext(lifecycle), {}).also { lifecycle.resume() } }
        // The component must report both the paid balance and a loaded history before any
        // dictation intent is sent.
        await("paid") { c.state.value.isPaid && c.state.value.isMessagesLoaded }
        return c
    }

    private fun MainComponent.send(vararg intents: Intent) = onEdt { intents.forEach { obtainIntent(it) } }

    @Test
    fun dictationIntoTheOpenEntryEndsInItsText() {
        stub.balanceKopecks = 1000
        // Adds one server entry with the text Сегодня, whose two timestamps are both the stub's
        // now.
        stub.diary += stub.now().let { DiaryEntryDTO(stub.nextId(), "Сегодня", it, it) }
        val c = start()
        c.send(Intent.SelectScreen(Main.Screen.Diary))
        await("the entry") { c.diaryEntries.value.size == 1 }
        // Opening the entry and pressing the FAB in one Swing-thread block starts dictation while
        // the entry is open, so partial text is appended to diaryEditText after the existing text.
        c.send(Intent.OpenDiaryEntry(stub.diary.single().id), Intent.FabPressed)
        await("live text in the entry") { c.state.value.diaryEditText.startsWith("Сегодня Запись") }
        // The second FAB press stops dictation.
        c.send(Intent.FabPressed)
        await("dictation end") { !c.state.value.isDictating }

        val text = c.state.value.diaryEditText
        // The regex accepts any digits and dots for the seconds, since that figure varies from run
        // to run, while the volume part must be exactly 0%.
        assertTrue(Regex("Сегодня Запись [\\d.]+ с, громкость 0%").matches(text), text)
        // The dictation took the stub balance from 1000 to 980. The component and the stored user
        // must then show the same 980, taken from the final frame.
        assertEquals(980, stub.balanceKopecks)
        await("the balance from done") { c.state.value.balanceKopecks == 980L && prefs.user.balanceKopecks == 980L }
        c.send(Intent.CloseDiaryEntry)
        // Closing the entry is what saves it, so the server copy must then equal the dictated
        // text.
        await("saved on the server") { stub.diary.single().text == text }
    }

    @Test
    fun anErrorFrameShowsTheSpeechErrorAndSendsNothing() {
        val c = start()
        val message = runBlocking { getString(Res.string.speech_balance_empty) }
        // No balance is set in this test, and the toast expected is the empty-balance speech
        // message. It is found as a visible JWindow whose first content component is the label.
        c.send(Intent.FabPressed)
        await("the speech error toast") {
            Window.getWindows().any { it is JWindow && it.isVisible && (it.contentPane.getComponent(0) as JLabel).text == message }
        }
        await("dictation end") { !c.state.value.isDictating && c.state.value.assistantState == Main.AssistantState.Idle }
        // A failed dictation must post nothing to the server's messages.
        assertTrue(stub.messages.isEmpty())
    }
}
