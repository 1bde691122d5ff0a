/*
 * Drives sign-in end to end through a RootComponent on a lifecycle the test resumes, with Koin set
 * up per test and the shared stub server issuing codes and tokens. The first three tests call
 * intents and dialog methods on the Swing thread through onEdt and poll state with await. The last
 * test renders App in a Compose UI test and works the same dialogs through their semantics. Each
 * test ends by destroying the lifecycle, resetting stored user prefs and stopping Koin, so a
 * session stored by one test cannot open Main in the next.
 */
package ru.norlera.ai.root

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.InternalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.runInternalSkikoComposeUiTest
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.destroy
import com.arkivanov.essenty.lifecycle.resume
import java.awt.Container
import java.awt.Window
import javax.swing.JLabel
import kotlin.test.AfterTest
import kotlin.test.BeforeTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.jetbrains.compose.resources.getString
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform.getKoin
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.dialog_send
import ralnonex.composeapp.generated.resources.pro_register_owner_code_not_correct
import ralnonex.composeapp.generated.resources.welcome_auth_button
import ru.norlera.ai.App
import ru.norlera.ai.di.initKoin
import ru.norlera.ai.prefs.PrefsManager
import ru.norlera.ai.root.welcome.Welcome
import ru.norlera.ai.shared.base.BaseDialogComponent
import ru.norlera.ai.stubs.TestServer
import ru.norlera.ai.stubs.await
import ru.norlera.ai.stubs.onEdt

/** Start and sign-in through RootComponent as main() builds it, against the stub server. */
@OptIn(ExperimentalTestApi::class, InternalTestApi::class, InternalComposeUiApi::class)
class SignInTest {
    private val lifecycle = LifecycleRegistry()
    /**
     * Touching TestServer in a field initializer runs before setUp calls initKoin, so the server
     * address is in place before FluffyServerConfig is first read.
     */
    private val stub = TestServer.start()
    /**
     * The stub server lives for the whole JVM, so a fresh address per test instance keeps codeFor
     * results and stored users apart from other tests.
     */
    private val email = "user${System.nanoTime()}@example.com"

    @BeforeTest
    fun setUp() {
        initKoin()
    }

    @AfterTest
    fun tearDown() {
        // The lifecycle is destroyed on the Swing thread, where the components were created, and
        // the prefs are reset before stopKoin because getKoin needs a running Koin context.
        onEdt { lifecycle.destroy() }
        getKoin().get<PrefsManager>().userPrefs.reset()
        stopKoin()
    }

    /**
     * The root chooses its first child when it is built, which is why signedInStartOpensMain can
     * check the active child right after this returns, without waiting.
     */
    private fun startRoot() = onEdt { RootComponent(DefaultComponentContext(lifecycle)).also { lifecycle.resume() } }

    /**
     * Blocks until the slot holds a child and then returns its component; the await fails after 15
     * s, so the !! below runs only once a child is there.
     */
    private fun <S : Any> awaitDialog(slot: Value<ChildSlot<*, BaseDialogComponent<S>>>): BaseDialogComponent<S> {
        await("dialog") { slot.value.child != null }
        return slot.value.child!!.instance
    }

    /** Types what the user types into both dialogs and presses Send, as BottomDialogView does. */
    private fun signIn(root: RootComponent, code: () -> String) {
        val welcome = assertIs<Root.Child.Welcome>(root.childStack.value.active.instance).component
        welcome.obtainIntent(Welcome.Intent.AuthButtonClicked)
        val auth = awaitDialog(welcome.authDialog.dialog)
        // The address goes in upper-cased with a leading space, and the first test asserts that
        // the stored email equals the plain one, so the sign-in path must trim and lower-case it.
        // The update and the confirm share one Swing-thread block, so the confirm sees the new
        // state.
        onEdt { auth.update(auth.state.value.copy(email = " ${email.uppercase()}")); auth.onConfirmSelection() }
        val codeDialog = awaitDialog(welcome.codeDialog.dialog)
        // The code is a lambda so that it is computed only after the auth dialog has been
        // confirmed and the code dialog is showing, that is, once the stub has issued a code for
        // this email.
        onEdt { codeDialog.update(codeDialog.state.value.copy(code = code())); codeDialog.onConfirmSelection() }
    }

    /**
     * A toast counts as any visible AWT window that holds a JLabel with exactly this text, found
     * by searching nested containers recursively.
     */
    private fun toastShown(text: String): Boolean = Window.getWindows().any { it.isVisible && it.hasLabel(text) }

    private fun Container.hasLabel(text: String): Boolean =
        components.any { (it as? JLabel)?.text == text || (it as? Container)?.hasLabel(text) == true }

    @Test
    fun signInLandsOnMainWithTheSessionStored() {
        val root = startRoot()
        signIn(root) { stub.state.codeFor(email) }

        await("Main") { root.childStack.value.active.instance is Root.Child.Main }
        val user = getKoin().get<PrefsManager>().user
        assertEquals(email, user.email)
        // The jwt- prefix shows that the stored token is one the stub issued during this sign-in.
        assertTrue(user.jWToken.startsWith("jwt-"))
    }

    @Test
    fun wrongCodeShowsTheCodeErrorAndStaysOnWelcome() {
        val root = startRoot()
        // Picks whichever of 1111 and 2222 differs from the real code, so the guess is wrong even
        // when the stub happens to issue 1111.
        signIn(root) { if (stub.state.codeFor(email) == "1111") "2222" else "1111" }
        val welcome = assertIs<Root.Child.Welcome>(root.childStack.value.active.instance).component

        val message = runBlocking { getString(Res.string.pro_register_owner_code_not_correct) }
        await("the wrong-code toast") { toastShown(message) }
        // After the failure, isAuthenticating must go back to false as well as the toast being
        // shown.
        await("the spinner to stop") { !welcome.state.value.isAuthenticating }
        assertIs<Root.Child.Welcome>(root.childStack.value.active.instance)
        // A wrong code must leave no session stored.
        assertTrue(!getKoin().get<PrefsManager>().user.isAuth)
    }

    @Test
    fun signedInStartOpensMain() {
        // A stored token alone is enough for the root to start on Main.
        getKoin().get<PrefsManager>().userPrefs.update { it.copy(jWToken = "token") }
        assertIs<Root.Child.Main>(startRoot().childStack.value.active.instance)
    }

    @Test
    fun dialogsMarkAMalformedEmailAndOfferSendOnlyForAFourDigitCode() =
        runInternalSkikoComposeUiTest(coroutineDispatcher = StandardTestDispatcher()) {
            val root = startRoot()
            setContent { App(root) }
            onNodeWithText(runBlocking { getString(Res.string.welcome_auth_button) }).performClick()
            val field = hasSetTextAction()
            val error = SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)
            val send = hasText(runBlocking { getString(Res.string.dialog_send) })
            fun shown(matcher: SemanticsMatcher) = onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
            // The first wait gets 15 s; the later ones use waitUntil's default timeout.
            waitUntil(timeoutMillis = 15_000) { shown(field) }

            // Without .com the address is malformed, so the field must show an error and Send must
            // be hidden. Appending .com must clear both.
            onNode(field).performTextInput(email.removeSuffix(".com"))
            waitUntil { shown(field and error) && !shown(send) }
            onNode(field).performTextInput(".com")
            waitUntil { !shown(field and error) && shown(send) }
            onNode(send).performClick()

            val welcome = assertIs<Root.Child.Welcome>(root.childStack.value.active.instance).component
            // The same field matcher now finds the code field, so the wait also checks that the
            // code dialog slot holds a child.
            waitUntil(timeoutMillis = 15_000) { welcome.codeDialog.dialog.value.child != null && shown(field) }
            // Letters are not a four-digit code, so the error shows and Send stays hidden.
            // Replacing them with the real code must bring Send back.
            onNode(field).performTextInput("ab")
            waitUntil { shown(field and error) && !shown(send) }
            onNode(field).performTextReplacement(stub.state.codeFor(email))
            waitUntil { !shown(field and error) && shown(send) }
        }
}
