/*
 * Wraps UI content in a Material 3 theme. Its colour scheme is generated from a seed colour, and
 * its typography is scaled by the chosen font size setting.
 */
package ru.norlera.ai.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.materialkolor.DynamicMaterialTheme
import com.materialkolor.PaletteStyle
import com.materialkolor.rememberDynamicMaterialThemeState
import ru.norlera.ai.prefs.FontSize

@Composable
fun AppTheme(
    isThemeDark: Boolean,
    fontSize: FontSize,
    uiColor: Color,
    content: @Composable () -> Unit
) {
    val themeState = rememberDynamicMaterialThemeState(
        isDark = isThemeDark,
        style = PaletteStyle.TonalSpot,
        seedColor = uiColor,
    )
    // With animate set to true, changes to the dark flag or seed colour transition smoothly
    // instead of switching at once.
    DynamicMaterialTheme(
        state = themeState,
        typography = Typography(fontSize),
        animate = true,
        content = content
    )
}
