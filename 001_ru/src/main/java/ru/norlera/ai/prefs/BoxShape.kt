/*
 * Lists the selectable box shape levels, each pairing a numeric size with a display label, and is
 * serializable so it can be stored inside AppearancePrefs.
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
enum class BoxShape(
    val size: Int,
    val label: StringResource,
) {
    VerySmall(0, Res.string.fontSize_verySmall),
    Small(4, Res.string.fontSize_small),
    Medium(8, Res.string.fontSize_medium),
    Large(16, Res.string.fontSize_large),
    ExtraLarge(24, Res.string.fontSize_extraLarge),
}
