/*
 * Renders an active root child by matching its instance and passing its component to the matching
 * view.
 */
package ru.norlera.ai.root

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import ru.norlera.ai.root.main.MainView
import ru.norlera.ai.root.welcome.WelcomeView

internal val rootChildContent: @Composable (Child.Created<*, Root.Child>) -> Unit = {
    when (val child = it.instance) {
        is Root.Child.Welcome -> WelcomeView(child.component)
        is Root.Child.Main -> MainView(child.component)
    }
}
