/*
 * Checks that generated resource accessors really read the shipped files. Every string key in the
 * table must match the accessor map and read back its exact text. Every drawable file must load to
 * a non-empty picture. The four bold and italic font faces must be distinct and contain Cyrillic
 * glyphs.
 */
package ru.norlera.ai

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.compose.ui.text.platform.LoadedFont
import androidx.compose.ui.use
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.skia.Data
import org.jetbrains.skia.FontMgr
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.allDrawableResources
import ralnonex.composeapp.generated.resources.allStringResources
import ralnonex.composeapp.generated.resources.balance_label
import ru.norlera.ai.config.fontFamily
import java.io.File
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * The resource files read through the generated accessors. The texts live in
 * 001_ru/src/main/strings/strings.tsv, from which make_cvr.py writes the .cvr.
 */
class ResourcesTest {

    @Test
    fun everyStringReadsBackItsTextFromTheTable() = runBlocking {
        // Each non-empty line splits at its first tab into key and text, and a literal backslash-n
        // becomes a newline. For example, the line a<TAB>b\nc gives key a and text b, newline, c.
        val table = File("001_ru/src/main/strings/strings.tsv").readLines().filter { it.isNotEmpty() }
            .associate { it.substringBefore('\t') to it.substringAfter('\t').replace("\\n", "\n") }
        // Equal key sets make a row missing from either the table or the generated map fail here,
        // before any text is compared.
        assertEquals(table.keys, Res.allStringResources.keys)
        table.forEach { (key, text) -> assertEquals(text, getString(Res.allStringResources.getValue(key)), key) }
        // A formatted string is checked with its argument substituted, not just its raw template.
        assertEquals("Баланс: 12,50 ₽", getString(Res.string.balance_label, "12,50"))
    }

    @Test
    fun shippedDrawablesAndTheFourFontsLoad() {
        // Drawable keys are the file names without .xml. If the directory is missing, list() gives
        // null and the test throws here.
        val drawables = File("001_ru/src/main/resources/composeResources/ralnonex.composeapp.generated.resources/drawable")
            .list()!!.map { it.removeSuffix(".xml") }
        val fonts = mutableSetOf<LoadedFont>()
        // painterResource and fontFamily are composables, so they run inside an off-screen scene.
        // Rendering once runs the composition, and use closes the scene.
        ImageComposeScene(100, 100) {
            drawables.forEach { assertTrue(painterResource(Res.allDrawableResources.getValue(it)).intrinsicSize.width > 0f, it) }
            for (bold in listOf(true, false)) for (italic in listOf(true, false))
                fonts += (fontFamily(bold, italic) as FontListFontFamily).fonts.map { it as LoadedFont }
        }.use { it.render() }
        // The four bold and italic calls must yield exactly four distinct loaded fonts.
        assertEquals(4, fonts.size)
        // Each face is a real font with Cyrillic glyphs.
        fonts.forEach { assertTrue(FontMgr.default.makeFromData(Data.makeFromBytes(it.data))!!.getUTF32Glyph('Ж'.code) > 0, it.identity) }
    }
}
