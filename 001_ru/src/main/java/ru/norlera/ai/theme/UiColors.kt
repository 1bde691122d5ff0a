/*
 * Holds the fixed list of seed colour presets and maps a stored colour value back to its display
 * name resource. The lookup compares Longs for exact equality. A value taken from this list
 * resolves to its own preset name, and any other value gets a fallback name.
 */
package ru.norlera.ai.theme

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.ui_color_blue
import ralnonex.composeapp.generated.resources.ui_color_blueViolet
import ralnonex.composeapp.generated.resources.ui_color_cherry
import ralnonex.composeapp.generated.resources.ui_color_coral
import ralnonex.composeapp.generated.resources.ui_color_cyan
import ralnonex.composeapp.generated.resources.ui_color_fuchsia
import ralnonex.composeapp.generated.resources.ui_color_gold
import ralnonex.composeapp.generated.resources.ui_color_green
import ralnonex.composeapp.generated.resources.ui_color_indigo
import ralnonex.composeapp.generated.resources.ui_color_lavender
import ralnonex.composeapp.generated.resources.ui_color_lemon
import ralnonex.composeapp.generated.resources.ui_color_lime
import ralnonex.composeapp.generated.resources.ui_color_magenta
import ralnonex.composeapp.generated.resources.ui_color_mint
import ralnonex.composeapp.generated.resources.ui_color_orange
import ralnonex.composeapp.generated.resources.ui_color_peach
import ralnonex.composeapp.generated.resources.ui_color_periwinkle
import ralnonex.composeapp.generated.resources.ui_color_plum
import ralnonex.composeapp.generated.resources.ui_color_red
import ralnonex.composeapp.generated.resources.ui_color_rose
import ralnonex.composeapp.generated.resources.ui_color_sage
import ralnonex.composeapp.generated.resources.ui_color_salmon
import ralnonex.composeapp.generated.resources.ui_color_sea
import ralnonex.composeapp.generated.resources.ui_color_teal
import ralnonex.composeapp.generated.resources.ui_color_turquoise
import org.jetbrains.compose.resources.StringResource

object UiColors {
    /**
     * The 25 entries keep the order given here for any caller that iterates them. Every color
     * value is distinct, so a lookup can match at most one entry. A new preset needs both a colour
     * not already listed and its own string resource import.
     */
    val colors = listOf(
        UiColorPreset(0xFFDB4040, Res.string.ui_color_red),
        UiColorPreset(0xFFDB6040, Res.string.ui_color_orange),
        UiColorPreset(0xFFDB8440, Res.string.ui_color_peach),
        UiColorPreset(0xFFDBA840, Res.string.ui_color_gold),
        UiColorPreset(0xFFDBCC40, Res.string.ui_color_lemon),
        UiColorPreset(0xFFC8DB40, Res.string.ui_color_lime),
        UiColorPreset(0xFFA4DB40, Res.string.ui_color_green),
        UiColorPreset(0xFF60DB60, Res.string.ui_color_mint),
        UiColorPreset(0xFF40DB70, Res.string.ui_color_sage),
        UiColorPreset(0xFF40DB84, Res.string.ui_color_sea),
        UiColorPreset(0xFF40DBA0, Res.string.ui_color_teal),
        UiColorPreset(0xFF40DBBC, Res.string.ui_color_cyan),
        UiColorPreset(0xFF40D4DB, Res.string.ui_color_turquoise),
        UiColorPreset(0xFF40B0DB, Res.string.ui_color_blue),
        UiColorPreset(0xFF4084DB, Res.string.ui_color_periwinkle),
        UiColorPreset(0xFF5060DB, Res.string.ui_color_indigo),
        UiColorPreset(0xFF6848DB, Res.string.ui_color_blueViolet),
        UiColorPreset(0xFF8840DB, Res.string.ui_color_plum),
        UiColorPreset(0xFFAC40DB, Res.string.ui_color_magenta),
        UiColorPreset(0xFFC840DB, Res.string.ui_color_fuchsia),
        UiColorPreset(0xFFDB40C8, Res.string.ui_color_rose),
        UiColorPreset(0xFFDB40A0, Res.string.ui_color_salmon),
        UiColorPreset(0xFFDB4078, Res.string.ui_color_coral),
        UiColorPreset(0xFFDB5040, Res.string.ui_color_cherry),
        UiColorPreset(0xFFDB4050, Res.string.ui_color_lavender)
    )

    /**
     * Returns the name of the first preset whose color equals colorLong; for example, 0xFF40B0DB
     * yields ui_color_blue. A value missing from the list falls back to ui_color_periwinkle, which
     * is also the name of the 0xFF4084DB entry. The caller therefore always receives a non-null
     * resource, but it cannot tell a real match from the fallback.
     */
    fun getColorName(colorLong: Long): StringResource {
        // firstOrNull gives null when nothing matches, and the elvis operator on the next line
        // replaces that null with the fallback.
        return colors.firstOrNull { it.color == colorLong }?.nameResId
            ?: Res.string.ui_color_periwinkle
    }
}
