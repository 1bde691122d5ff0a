/*
 * Renders App over a RootComponent for a signed-in user and works the main screen through Compose
 * semantics and touch, against the shared stub server. setUp starts the server before initKoin,
 * stores a token with consent and forces keyboard input so the input bar is a text field. startApp
 * builds the root on the Swing thread, where the stored token makes Main the active child, and
 * keeps that MainComponent for state checks. tearDown destroys the lifecycle on the same thread,
 * then resets user and main prefs and stops Koin.
 */
package ru.norlera.ai.root.main

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.click
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.InternalTestApi
import androidx.compose.ui.test.runInternalSkikoComposeUiTest
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.resume
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform.getKoin
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.diary_back_content_description
import ralnonex.composeapp.generated.resources.menu_content_description
import ralnonex.composeapp.generated.resources.menu_screen_diary
import ru.norlera.ai.App
import ru.norlera.ai.di.initKoin
import ru.norlera.ai.prefs.InputMode
import ru.norlera.ai.prefs.PrefsManager
import ru.norlera.ai.root.Root
import ru.norlera.ai.root.RootComponent
import ru.norlera.ai.stubs.TestServer

/** The main screen as App draws it for a signed-in user, over a real MainComponent and the stub server. */
@OptIn(ExperimentalTestApi::class, InternalTestApi::class, InternalComposeUiApi::class)
class MainViewTest {
    private val lifecycle = LifecycleRegistry()
    /**
     * Set in startApp, so tests can read its state to confirm what the UI did.
     */
    private lateinit var main: MainComponent

    @BeforeTest
    fun setUp() {
        TestServer.start()
        initKoin()
        getKoin().get<PrefsManager>().run {
            userPrefs.update { it.copy(jWToken = "token", isAiConsentAccepted = true) }
            // Keyboard mode makes the input bar a text field, which typeAndTapFab finds through
            // hasSetTextAction.
            mainPrefs.update { it.copy(inputMode = InputMode.Keyboard) }
        }
    }

    @AfterTest
    fun tearDown() {
        runBlocking(Dispatchers.Main) { lifecycle.destroy() }
        getKoin().get<PrefsManager>().run { userPrefs.reset(); mainPrefs.reset() }
        stopKoin()
    }

    /**
     * Effects on a queueing dispatcher, as in the app: the default unconfined one starts a LaunchedEffect inside
     * the apply that launches it, where the chat's scrollToItem fails.
     */
    private fun runTest(block: suspend ComposeUiTest.() -> Unit) =
        runInternalSkikoComposeUiTest(coroutineDispatcher = StandardTestDispatcher(), block = block)

    private fun ComposeUiTest.startApp() {
        val root = runBlocking(Dispatchers.Main) { RootComponent(DefaultComponentContext(lifecycle)).also { lifecycle.resume() } }
        // The cast relies on the stored token sending the root straight to Main.
        main = (root.childStack.value.active.instance as Root.Child.Main).component
        setContent { App(root) }
    }

    private fun ComposeUiTest.await(matcher: SemanticsMatcher) =
        waitUntil(matcher.description, 15_000) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    private fun text(res: StringResource) = runBlocking { getString(res) }

    /** Types into the input bar, then taps the action button (56 dp, 8 dp from the bottom end). */
    private fun ComposeUiTest.typeAndTapFab(text: String) {
        await(hasSetTextAction())
        onNode(hasSetTextAction()).performTextInput(text)
        // The tap comes after the text has been recomposed, so it reaches the button as drawn for
        // the typed text.
        waitForIdle()
        // The button is 56 dp and sits 8 dp from the bottom end, so its centre is 8 + 28 = 36 dp
        // left of and above the bottom-right corner.
        onRoot().performTouchInput { click(bottomRight - Offset(36.dp.toPx(), 36.dp.toPx())) }
    }

    @Test
    fun chatSendsTheTypedMessageAndShowsTheReply() = runTest {
        startApp()
        val message = "Привет ${System.nanoTime()}"
        typeAndTapFab(message)
        // The message has two words, the greeting and the number, so the stub's reply must state
        // 2.
        await(hasText("Слышу тебя: «$message». Слов в сообщении: 2.", substring = true))
    }

    @Test
    fun menuSwitchesToTheDiaryWhereASavedEntryOpens() = runTest {
        startApp()
        onNodeWithContentDescription(text(Res.string.menu_content_description)).performClick()
        onNodeWithText(text(Res.string.menu_screen_diary)).performClick()
        waitUntil { main.state.value.selectedScreen == Main.Screen.Diary }
        val entry = "Запись ${System.nanoTime()}"
        typeAndTapFab(entry)
        // The typed text also sits in the input field until that clears, so the match leaves out
        // nodes with a set-text action and hits the list item.
        val shown = hasText(entry) and !hasSetTextAction()
        await(shown)
        onNode(shown).performClick()
        // The back button's content description shows that the entry is open, and the component's
        // edit text must then equal what was typed.
        await(hasContentDescription(text(Res.string.diary_back_content_description)))
        waitUntil { main.state.value.diaryEditText == entry }
    }
}
