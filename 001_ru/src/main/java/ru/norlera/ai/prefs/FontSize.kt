/*
 * Defines the font size choices; each pairs a signed size value with a string resource for its
 * label, and kotlinx serialization stores choices by constant name, so renaming constants breaks
 * saved values.
 */
package ru.norlera.ai.prefs

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.fontSize_extraLarge
import ralnonex.composeapp.generated.resources.fontSize_large
import ralnonex.composeapp.generated.resources.fontSize_medium
import ralnonex.composeapp.generated.resources.fontSize_small
import ralnonex.composeapp.generated.resources.fontSize_verySmall
import kotlinx.serialization.Serializable
import org.jetbrains.compose.resources.StringResource

@Serializable
enum class FontSize(val size: Int, val label: StringResource) {
    VerySmall(-4, label = Res.string.fontSize_verySmall),
    Small(-2, label = Res.string.fontSize_small),
    /**
     * Medium sits at 0, with values mirrored around it from -4 to 4 in steps of 2.
     */
    Medium(0, label = Res.string.fontSize_medium),
    Large(2, label = Res.string.fontSize_large),
    ExtraLarge(4, label = Res.string.fontSize_extraLarge),
}
