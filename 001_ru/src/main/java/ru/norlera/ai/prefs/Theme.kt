/*
 * Serializable theme choice that pairs each option with a display string resource and a fixed
 * dark-mode flag.
 */
package ru.norlera.ai.prefs

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.interface_theme_dark
import ralnonex.composeapp.generated.resources.interface_theme_light
import ralnonex.composeapp.generated.resources.interface_theme_system
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.StringResource

@Serializable
enum class Theme(val label: StringResource, val isDarkTheme: Boolean?) {
    Dark(Res.string.interface_theme_dark, isDarkTheme = true),
    Light(Res.string.interface_theme_light, isDarkTheme = false),
    System(Res.string.interface_theme_system, isDarkTheme = null);
}
