/*
 * Checks that an appearance change made through PrefsManager reaches AppTheme, inside one headless
 * Compose scene. The scene collects the prefs flow, provides it through LocalAppearancePrefs, and
 * captures MaterialTheme's typography and colour scheme on every render. The test checks the light
 * state after one frame. It then updates the prefs to dark, large font and blue, and renders
 * several more frames before checking again. initKoin must run before the manager is fetched.
 */
package ru.norlera.ai.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.sp
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import ru.norlera.ai.di.initKoin
import ru.norlera.ai.prefs.AppearancePrefs
import ru.norlera.ai.prefs.FontSize
import ru.norlera.ai.prefs.IsThemeDark
import ru.norlera.ai.prefs.LocalAppearancePrefs
import ru.norlera.ai.prefs.PrefsManager
import ru.norlera.ai.prefs.Theme
import ru.norlera.ai.prefs.appearance
import kotlin.math.abs
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class AppThemeTest {
    @AfterTest
    fun tearDown() {
        // Fetched before stopKoin, since GlobalContext.get() needs a started Koin.
        GlobalContext.get().get<PrefsManager>().appearancePrefs.reset()
        stopKoin()
    }

    /**
     * Hue in degrees from 0 up to 360, taken from java.awt's HSB conversion of the RGB part of the
     * colour; alpha is dropped.
     */
    private fun hue(c: Color) = java.awt.Color(c.toArgb()).let { java.awt.Color.RGBtoHSB(it.red, it.green, it.blue, null)[0] * 360 }

    @Test
    fun appearancePrefsChangeReachesTheTheme() {
        initKoin()
        val prefs = GlobalContext.get().get<PrefsManager>()
        prefs.appearancePrefs.update { AppearancePrefs(theme = Theme.Light) }
        lateinit var typography: Typography
        lateinit var scheme: ColorScheme
        // The path of App: collected appearance prefs, provided, then read by AppTheme's arguments.
        val scene = ImageComposeScene(100, 100) {
            val appearancePrefs by prefs.appearancePrefs().collectAsState()
            CompositionLocalProvider(LocalAppearancePrefs provides appearancePrefs) {
                AppTheme(IsThemeDark(), appearance.fontSize, Color(appearance.uiColor)) {
                    typography = MaterialTheme.typography
                    scheme = MaterialTheme.colorScheme
                }
            }
        }
        scene.render(0)
        // Kept aside because later renders reassign scheme.
        val light = scheme
        assertEquals(14.sp, typography.bodyMedium.fontSize)
        // Allows 30 degrees, so the primary colour only needs to sit near the seed's hue rather
        // than equal it.
        assertTrue(abs(hue(light.primary) - hue(Color(0xFFEF8623))) < 30)

        prefs.appearancePrefs.update { it.copy(theme = Theme.Dark, fontSize = FontSize.Large, uiColor = 0xFF2196F3) }
        // The theme animates colour changes, so let it run to the end.
        for (second in 0..5) scene.render(second * 1_000_000_000L)
        scene.close()
        // With FontSize.Large, bodyMedium grows from the 14 sp checked in light mode to 16 sp.
        assertEquals(listOf(14.sp, 16.sp, 20.sp), typography.run { listOf(labelMedium, bodyMedium, titleMedium) }.map { it.fontSize })
        // Luminance runs from 0 to 1: the dark background must be under 0.2 and the earlier light
        // one over 0.8.
        assertTrue(scheme.background.luminance() < 0.2f && light.background.luminance() > 0.8f)
        assertTrue(abs(hue(scheme.primary) - hue(Color(0xFF2196F3))) < 30)
    }
}
