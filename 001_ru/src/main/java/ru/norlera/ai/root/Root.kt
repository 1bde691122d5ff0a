/*
 * Declares the root navigation contract. It holds a child stack, serializable configs that name
 * each destination, and the intents that move between them.
 */
package ru.norlera.ai.root

import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value
import kotlinx.serialization.Serializable
import ru.norlera.ai.root.main.MainComponent
import ru.norlera.ai.root.welcome.WelcomeComponent

interface Root {

    val childStack: Value<ChildStack<*, Child>>

    @Serializable
    sealed interface Config {
        @Serializable
        data object Welcome : Config

        @Serializable
        data object Main : Config
    }

    /**
     * Each Child wraps the component built for the matching Config, Welcome or Main.
     */
    sealed interface Child {
        data class Welcome(val component: WelcomeComponent) : Child
        data class Main(val component: MainComponent) : Child
    }

    /**
     * NavigateBack pops the stack and NavigateToMain opens the main destination.
     */
    sealed interface Intent {
        data object NavigateBack : Intent
        data object NavigateToMain : Intent
    }

}
