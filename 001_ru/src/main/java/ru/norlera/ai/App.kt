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
import ru.norlera.ai.prefs.devicePrefs
import ru.norlera.ai.prefs.localAppearancePrefs
import ru.norlera.ai.prefs.localDevicePrefs
import ru.norlera.ai.prefs.localMainPrefs
import ru.norlera.ai.prefs.localUserPrefs
import ru.norlera.ai.prefs.main
import ru.norlera.ai.prefs.mainPrefs
import ru.norlera.ai.prefs.user
import ru.norlera.ai.prefs.userPrefs
import ru.norlera.ai.root.RootComponent
import ru.norlera.ai.root.RootView
import ru.norlera.ai.theme.AppTheme

@Composable
fun App(rootComponent: RootComponent) {
    
    // Collected as state so a change to the appearance prefs recomposes the theme below.
    val appearancePrefs by rootComponent.prefsManager.appearancePrefs().collectAsState()
    // These assignments must run before the provider below, which reads them through the provides
    // calls.
    localMainPrefs = rootComponent.prefsManager.mainPrefs
    localDevicePrefs = devicePrefs
    localUserPrefs = rootComponent.prefsManager.userPrefs
    
    CompositionLocalProvider(
        localAppearancePrefs provides appearancePrefs,
        localMainPrefs provides main,
        localDevicePrefs provides device,
        localUserPrefs provides user
    ) {
        // Read inside the provider so it sees the prefs provided above.
        val isThemeDark = IsThemeDark()
        val uiColor = Color(rootComponent.prefsManager.appearance.uiColor)
        AppTheme(
            darkTheme = isThemeDark,
            fontSize = appearance.fontSize,
            seedColor = uiColor
        ) {
            // Gets the same flag as AppTheme, so the system bars always match the theme.
            SystemBarsEffect(isDarkTheme = isThemeDark)
            RootView(rootComponent)
        }
    }
}
