/*
 * Checks RichDoc, a styled text document that converts to and from Markdown: styles on selections,
 * list and heading lines with Enter, links, and a round trip. The type helper plays one text field
 * edit, inserting s at a caret and placing the caret after it. It passes that edit to
 * applyTextChange with the old caret and an optional pending style, and keeps only the resulting
 * doc.
 */
package ru.norlera.ai.shared.compose.inputs

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class RichDocTest {
    private fun RichDoc.type(at: Int, s: String, pending: CharStyle? = null) =
        applyTextChange(
            TextRange(at),
            TextFieldValue(text.substring(0, at) + s + text.substring(at), TextRange(at + s.length)),
            pending,
        ).doc

    @Test
    fun stylesOnASelection() {
        val doc = RichDoc.fromMarkdown("hello world")
        // Ranges are offsets into the plain text, so 0..5 covers hello.
        val bold = doc.toggleFlag(TextRange(0, 5), InlineFlag.Bold)
        assertEquals("**hello** world", bold.toMarkdown())
        assertTrue(bold.activeTools(TextRange(0, 5), null).bold)
        // Partly bold selection gets bold everywhere; all bold loses it.
        val all = bold.toggleFlag(TextRange(0, 11), InlineFlag.Bold)
        assertEquals("**hello world**", all.toMarkdown())
        // Italic on 6..11, on top of bold, gives three asterisks around world.
        assertEquals("**hello** ***world***", all.toggleFlag(TextRange(6, 11), InlineFlag.Italic).toMarkdown())
        assertEquals("hello world", all.toggleFlag(TextRange(0, 11), InlineFlag.Bold).toMarkdown())
        // A pending style applies to the next typed text.
        assertEquals("**x**", RichDoc.Empty.type(0, "x", CharStyle(bold = true)).toMarkdown())
    }

    @Test
    fun lists() {
        val numbered = RichDoc.fromMarkdown("a\nb").toggleLine(TextRange(0, 3), MarkdownLineStyle.Numbered)
        assertEquals("1. a\n2. b", numbered.toMarkdown())
        assertEquals("a\nb", numbered.toggleLine(TextRange(0, 3), MarkdownLineStyle.Numbered).toMarkdown())
        // Enter continues a list; Enter on its empty line leaves it.
        val next = RichDoc.fromMarkdown("- a").type(1, "\n")
        assertEquals("- a\n- b", next.type(2, "b").toMarkdown())
        assertEquals("- a\nb", next.type(2, "\n").type(2, "b").toMarkdown())
        // Enter after a heading starts a plain line.
        assertEquals("## T\nx", RichDoc.fromMarkdown("## T").type(1, "\n").type(2, "x").toMarkdown())
    }

    @Test
    fun links() {
        val doc = RichDoc.fromMarkdown("see [site](https://x.ru) now")
        // text holds the plain text without the link syntax, so site sits at 4..8.
        assertEquals("see site now", doc.text)
        val range = doc.linkRangeAt(6)!!
        assertEquals(TextRange(4, 8), range)
        assertEquals("https://x.ru", doc.urlAt(range))
        // Typing at 6, inside the link, extends it, while typing at its end, 8, stays outside.
        assertEquals("see [siXte](https://x.ru) now", doc.type(6, "X").toMarkdown())
        assertEquals("see [site](https://x.ru)! now", doc.type(8, "!").toMarkdown())
        // Clearing url over the link's range removes the link.
        assertEquals("see site now", doc.mapStyle(4, 8) { it.copy(url = null) }.toMarkdown())
    }

    @Test
    fun markdownRoundTrip() {
        // The sample mixes a heading, a bullet, bold, italic, a checked line, code, a numbered
        // link and a plain line.
        val md = "## Title\n- **bold** and *it*\n✓ done `code`\n1. [link](https://a.b)\nplain"
        assertEquals(md, RichDoc.fromMarkdown(md).toMarkdown())
    }
}
