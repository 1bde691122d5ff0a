/*
 * Desktop entry point that starts Koin, then runs a Compose application with one window hosting
 * App. One Essenty LifecycleRegistry is created outside the composition and shared by the
 * Decompose root component and LifecycleController, which keeps the lifecycle in step with the
 * window state. initKoin runs before application starts, so Koin is set up before any composition.
 */
package ru.norlera.ai

import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import androidx.compose.ui.window.Window
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.decompose.extensions.compose.lifecycle.LifecycleController
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.arkivanov.essenty.lifecycle.resume
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.app_name
import java.awt.Dimension
import org.jetbrains.compose.resources.stringResource
import ru.norlera.ai.di.initKoin
import ru.norlera.ai.root.RootComponent

fun main() {
    initKoin()
    
    val lifecycle = LifecycleRegistry()
    application {
        
        // remember keeps a single RootComponent across recompositions instead of building a new
        // component tree each time.
        val rootComponent = remember { RootComponent(DefaultComponentContext(lifecycle)) }
        val windowState = rememberWindowState(
            position = WindowPosition.Aligned(Alignment.Center),
            width = 600.dp,
            height = 600.dp
        )
        
        lifecycle.resume()
        LifecycleController(lifecycle, windowState)
        
        Window(
            onCloseRequest = ::exitApplication,
            title = stringResource(Res.string.app_name),
            state = windowState
        ) {
            // Set in AWT pixels: 350 wide by 300 tall, below the 600 by 600 dp starting size.
            window.minimumSize = Dimension(350, 300)
            App(rootComponent)
        }
    }
}
