/*
 * Holds the user's look-and-feel choices as a serializable value and hands them to composables
 * through a static composition local, whose default is a fresh default instance. Composables read
 * them via appearance, and IsThemeDark turns the stored theme into a dark or light answer.
 */
package ru.norlera.ai.prefs

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.serialization.Serializable

@Serializable
data class AppearancePrefs(
    val theme: Theme = Theme.System,
    val fontSize: FontSize = FontSize.Medium,
    val uiColor: Long = 0xFFEF8623,
    val boxShape: BoxShape = BoxShape.Large,
)

val LocalAppearancePrefs: ProvidableCompositionLocal<AppearancePrefs> = staticCompositionLocalOf { AppearancePrefs() }

val appearance: AppearancePrefs @Composable @ReadOnlyComposable get() = LocalAppearancePrefs.current

@Composable
fun IsThemeDark(): Boolean = when (appearance.theme) {
    Theme.Light -> false
    Theme.Dark -> true
    // System follows the platform's current dark-mode setting, so the answer can change while the
    // stored choice stays System.
    Theme.System -> isSystemInDarkTheme()
}
