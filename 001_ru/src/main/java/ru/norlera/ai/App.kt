/*
 * Builds the root Compose UI by taking preference sources from the root component's prefs manager,
 * exposing them to the tree as composition locals, and wrapping RootView in AppTheme. Appearance
 * prefs are collected as state, so each new emitted value recomposes App and re-provides them.
 * Theme darkness, UI color and font size feed AppTheme, and the system bars follow the same
 * darkness flag as the content.
 */
package ru.norlera.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import ru.norlera.ai.platform.SystemBarsEffect
import ru.norlera.ai.prefs.IsThemeDark
import ru.norlera.ai.prefs.appearance
import ru.norlera.ai.prefs.device
import ru.norlera.ai.prefs.getDevicePrefs
import ru.norlera.ai.prefs.getMainPrefs
import ru.norlera.ai.prefs.getUserPrefs
import ru.norlera.ai.prefs.LocalAppearancePrefs
import ru.norlera.ai.prefs.LocalDevicePrefs
import ru.norlera.ai.prefs.LocalMainPrefs
import ru.norlera.ai.prefs.LocalUserPrefs
import ru.norlera.ai.prefs.main
import ru.norlera.ai.prefs.user
import ru.norlera.ai.root.RootComponent
import ru.norlera.ai.root.RootView
import ru.norlera.ai.theme.AppTheme

@Composable
fun App(rootComponent: RootComponent) {
    
    val appearancePrefs by rootComponent.prefsManager.appearancePrefs().collectAsState()
    // These Local* holders are reassigned on each recomposition, and this must happen before
    // CompositionLocalProvider below uses them as keys.
    LocalMainPrefs = getMainPrefs(rootComponent.prefsManager)
    LocalDevicePrefs = getDevicePrefs()
    LocalUserPrefs = getUserPrefs(rootComponent.prefsManager)
    
    CompositionLocalProvider(
        LocalAppearancePrefs provides appearancePrefs,
        LocalMainPrefs provides main,
        LocalDevicePrefs provides device,
        LocalUserPrefs provides user
    ) {
        // Computed inside the provider block, so any composition local it reads resolves to the
        // values provided above.
        val isThemeDark = IsThemeDark()
        val uiColor = Color(rootComponent.prefsManager.appearance.uiColor)
        AppTheme(
            isThemeDark = isThemeDark,
            fontSize = appearance.fontSize,
            uiColor = uiColor
        ) {
            // Uses the same isThemeDark as AppTheme, so the system bars match the content.
            SystemBarsEffect(isDark = isThemeDark)
            RootView(rootComponent)
        }
    }
}
