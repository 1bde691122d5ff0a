/*
 * Picks one of four condensed font resources from two flags and wraps it in a single-font
 * FontFamily for Compose text.
 */
package ru.norlera.ai.config

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import ralnonex.composeapp.generated.resources.FiraSansCondensed_Light
import ralnonex.composeapp.generated.resources.FiraSansCondensed_LightItalic
import ralnonex.composeapp.generated.resources.FiraSansCondensed_Italic
import ralnonex.composeapp.generated.resources.FiraSansCondensed_Regular
import ralnonex.composeapp.generated.resources.Res
import org.jetbrains.compose.resources.Font

@Composable
fun fontFamily(
    isBold: Boolean,
    isItalic: Boolean
): FontFamily {
    // The bold flag never loads a bold face: true selects the Regular weight and false the Light
    // weight. isItalic then picks that weight's italic file. Font is composable, so this must run
    // inside composition.
    return if (isBold) {
        if (isItalic) {
            FontFamily(
                Font(Res.font.FiraSansCondensed_Italic)
            )
        } else {
            FontFamily(
                Font(Res.font.FiraSansCondensed_Regular)
            )
        }
    } else {
        if (isItalic) {
            FontFamily(
                Font(Res.font.FiraSansCondensed_LightItalic)
            )
        } else {
            FontFamily(
                Font(Res.font.FiraSansCondensed_Light)
            )
        }
    }
}
