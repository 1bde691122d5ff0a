package ru.norlera.ai.shared.compose.inputs

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.withStyle

private const val BULLET_GLYPH = "•"
private const val CHECK_GLYPH = "✓"

/**
 * The per-line prefix drawn for a list marker: bullets and checkboxes get a glyph, a numbered line
 * its running 1, 2, 3… number (reset by any non-numbered line), and other lines nothing.
 */
fun RichDoc.linePrefixes(): List<String> {
    var number = 0
    return lines.map { style ->
        number = if (style == MarkdownLineStyle.Numbered) number + 1 else 0
        when (style) {
            MarkdownLineStyle.Bullet -> "$BULLET_GLYPH "
            MarkdownLineStyle.Numbered -> "$number. "
            MarkdownLineStyle.Check -> "$CHECK_GLYPH "
            else -> ""
        }
    }
}

/**
 * Styling-only [VisualTransformation] for a parsed [RichDoc]: when the text matches the document,
 * renders formatting as spans, headings in the heading style and list lines with a marker prefix;
 * otherwise the text passes through unchanged.
 */
class RichVisualTransformation(
    private val doc: RichDoc,
    private val styles: RichStyles,
) : VisualTransformation {

    override fun filter(text: AnnotatedString): TransformedText {
        // Safety: only transform the exact buffer we were parsed from.
        if (text.text != doc.text) return TransformedText(text, OffsetMapping.Identity)

        val prefixes = doc.linePrefixes()
        val out = buildAnnotatedString {
            for (li in doc.lines.indices) {
                // The separator goes before each line except the first, so the output never ends
                // in an added newline.
                if (li > 0) append('\n') // line separator
                val lineStart = doc.lineStarts[li]
                val lineEnd = doc.lineEnd(li)
                // The list marker, only where the line has one.
                if (prefixes[li].isNotEmpty()) withStyle(styles.listMarker) { append(prefixes[li]) }
                // This is taken after the marker, so the heading style starts at the content and
                // leaves the prefix unstyled.
                val contentStart = length
                appendRuns(lineStart, lineEnd)
                // A heading line gets the heading style over its content.
                if (doc.lines[li] == MarkdownLineStyle.Heading) addStyle(styles.heading, contentStart, length)
            }
        }
        // Each line's source start and prefix length let offsets be shifted past the markers
        // inserted ahead of them.
        val offsetMapping = PrefixOffsetMapping(
            doc.lineStarts,
            prefixes.map { it.length },
        )
        return TransformedText(out, offsetMapping)
    }

    /** Appends `doc.text[from, to)` as consecutive runs sharing one style, each under its span (or
     *  plain, for runs without a style). */
    private fun AnnotatedString.Builder.appendRuns(from: Int, to: Int) {
        var i = from
        while (i < to) {
            val style = doc.chars[i]
            var j = i + 1
            // The run grows while the style stays equal, so each span covers as many characters as
            // possible.
            while (j < to && doc.chars[j] == style) j++
            val spanStyle = styleFor(style)
            if (spanStyle != null) withStyle(spanStyle) { append(doc.text.substring(i, j)) }
            else append(doc.text.substring(i, j))
            i = j
        }
    }

    private fun styleFor(style: CharStyle): SpanStyle? {
        // Code takes precedence over bold and italic, and bold with italic is checked before
        // either alone.
        val base = when {
            style.code -> styles.code
            style.bold && style.italic -> styles.boldItalic
            style.bold -> styles.bold
            style.italic -> styles.italic
            else -> null
        }
        // A link's style is merged over any formatting style.
        return if (style.url != null) base?.merge(styles.link) ?: styles.link else base
    }
}
