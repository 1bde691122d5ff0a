/*
 * Drives the app's top-level navigation between a welcome flow and the main screen with a
 * Decompose child stack. The first screen is chosen once, at construction, from the stored user's
 * auth flag. Child components never touch the stack directly: they receive callbacks that replace
 * or pop it. Intents routed through the base component reach the same navigation helpers.
 */
package ru.norlera.ai.root

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pro.clients.app.shared.base.BaseState
import ru.norlera.ai.domain.usecases.auth.RegisterUserUseCase
import ru.norlera.ai.domain.usecases.auth.ValidateEmailUseCase
import ru.norlera.ai.platform.PlatformProvider
import ru.norlera.ai.prefs.PrefsManager
import ru.norlera.ai.root.main.MainComponent
import ru.norlera.ai.root.welcome.WelcomeComponent
import ru.norlera.ai.shared.base.BaseComponent

class RootComponent(
    componentContext: ComponentContext
) : BaseComponent<BaseState, Root.Intent>(
    componentContext = componentContext,
    initialState = BaseState(),
    serializer = BaseState.serializer(),
),
    Root {

    /**
     * One navigation source, shared by the stack below and by every navigate helper.
     */
    private val stackNavigation = StackNavigation<Root.Config>()

    // Dependencies are resolved from Koin right away, while the component is being constructed.
    private val validateEmailUseCase: ValidateEmailUseCase = object : KoinComponent {
        val value: ValidateEmailUseCase by inject()
    }.value
    private val registerUserUseCase: RegisterUserUseCase = object : KoinComponent {
        val value: RegisterUserUseCase by inject()
    }.value
    private val platformProvider: PlatformProvider = object : KoinComponent {
        val value: PlatformProvider by inject()
    }.value
    private val userPrefsManager: PrefsManager = object : KoinComponent {
        val value: PrefsManager by inject()
    }.value

    /**
     * This is declared after the injected fields because building the stack creates the initial
     * child at once, and child() reads those fields. Moved above them, child() would see
     * uninitialized values.
     */
    override val childStack: Value<ChildStack<*, Root.Child>> = childStack(
        source = stackNavigation,
        serializer = Root.Config.serializer(),
        initialConfiguration = if (userPrefsManager.user.isAuth)
            Root.Config.Main
        else
            Root.Config.Welcome,
        handleBackButton = true,
        childFactory = ::child,
    )

    /**
     * Maps each config to a fresh component. Welcome hands off to main when closed, and main's
     * logout leads back to welcome.
     */
    private fun child(config: Root.Config, componentContext: ComponentContext): Root.Child =
        when (config) {
            is Root.Config.Welcome -> Root.Child.Welcome(
                component = WelcomeComponent(
                    componentContext = componentContext,
                    validateEmailUseCase = validateEmailUseCase,
                    registerUserUseCase = registerUserUseCase,
                    platformProvider = platformProvider,
                    onClose = ::navigateToMain
                )
            )

            is Root.Config.Main -> Root.Child.Main(
                component = MainComponent(
                    componentContext = componentContext,
                    onNavigateBack = ::navigateBack,
                    onLogout = ::navigateToWelcome
                )
            )
        }

    override suspend fun getIntent(intent: Root.Intent) {
        when (intent) {
            is Root.Intent.NavigateToMain -> navigateToMain()
            is Root.Intent.NavigateBack -> navigateBack()
        }
    }

    private fun navigateToMain() {
        // Replaces the whole stack with a single Main entry, so back cannot return to welcome
        // afterwards.
        stackNavigation.navigate(transformer = { listOf(Root.Config.Main) }) { _, _ -> }
    }

    private fun navigateBack() {
        stackNavigation.navigate(
            transformer = { stack ->
                if (stack.size > 1) stack.dropLast(1) else stack
            },
            onComplete = { _, _ -> },
        )
    }

    private fun navigateToWelcome() {
        // Logout likewise resets to a single Welcome entry, discarding Main.
        stackNavigation.navigate(transformer = { listOf(Root.Config.Welcome) }) { _, _ -> }
    }

    override fun getError(errorMessage: String) = null
}
