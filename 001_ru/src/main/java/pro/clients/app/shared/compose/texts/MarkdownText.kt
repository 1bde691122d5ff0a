/*
 * Renders a small subset of Markdown as styled Compose text. MarkdownText splits the input into
 * lines, drops horizontal rules and picks heading or centered-paragraph styling from each line's
 * prefix. It then hands the line's content to appendInlineMarkdown, which turns list markers into
 * bullets or numbers and walks inlinePattern matches to add bold, italic, bold-italic, code and
 * link spans. All lines are joined with newlines into one AnnotatedString shown by a single Text,
 * and each style scope closes at the end of its line.
 */
package pro.clients.app.shared.compose.texts

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import ru.norlera.ai.config.fontFamily

/**
 * Alternatives are tried left to right at each position, so triple asterisks win over double and
 * double over single; for example "***a***" fills group 1, not group 2. appendInlineMarkdown reads
 * groups 1 to 6 by index, so reordering the alternatives changes which group holds which form.
 */
private val inlinePattern = Regex(
    "\\*\\*\\*(.+?)\\*\\*\\*|" +
            "\\*\\*(.+?)\\*\\*|" +
            "\\*(.+?)\\*|" +
            "`([^`]+)`|" +
            "\\[(.+?)\\]\\((.+?)\\)",
    RegexOption.DOT_MATCHES_ALL,
)

@Composable
fun MarkdownText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) {
    val typography = MaterialTheme.typography.titleMedium
    val baseFont = fontFamily(false, false)
    val boldFont = fontFamily(true, false)
    val italicFont = fontFamily(false, true)
    val boldItalicFont = fontFamily(true, true)
    val primaryColor = MaterialTheme.colorScheme.primary

    val annotated = buildAnnotatedString {
        // Counts kept lines so that a newline goes before every line except the first, and a
        // dropped rule leaves no blank line.
        var appendedLines = 0
        text.lines().forEach { rawLine ->
            val line = rawLine.trimStart()
            // Horizontal rules are dropped entirely
            if (line == "---" || line == "***" || line == "___") return@forEach

            if (appendedLines > 0) {
                append("\n")
            }
            appendedLines++

            when {
                // Heading sizes scale titleMedium's font size: "### " by 1.05, "## " by 1.1 and "#
                // " by 1.2, all in the bold family.
                line.startsWith("### ") -> withStyle(
                    SpanStyle(
                        fontSize = typography.fontSize * 1.05f,
                        fontFamily = boldFont,
                    ),
                ) { appendInlineMarkdown(line.removePrefix("### "), boldFont, italicFont, boldItalicFont, primaryColor) }

                line.startsWith("## ") -> withStyle(
                    SpanStyle(
                        fontSize = typography.fontSize * 1.1f,
                        fontFamily = boldFont,
                    ),
                ) { appendInlineMarkdown(line.removePrefix("## "), boldFont, italicFont, boldItalicFont, primaryColor) }

                line.startsWith("# ") -> withStyle(
                    SpanStyle(
                        fontSize = typography.fontSize * 1.2f,
                        fontFamily = boldFont,
                    ),
                ) { appendInlineMarkdown(line.removePrefix("# "), boldFont, italicFont, boldItalicFont, primaryColor) }

                // A line is centered only when both tags sit on the same line; ParagraphStyle
                // centers that whole line.
                line.startsWith("<center>") && line.endsWith("</center>") -> {
                    val content = line.removePrefix("<center>").removeSuffix("</center>")
                    withStyle(ParagraphStyle(textAlign = TextAlign.Center)) {
                        appendInlineMarkdown(content, boldFont, italicFont, boldItalicFont, primaryColor)
                    }
                }

                else -> appendInlineMarkdown(rawLine, boldFont, italicFont, boldItalicFont, primaryColor)
            }
        }
    }

    // This color applies wherever a span sets none; link spans use primaryColor instead.
    Text(
        text = annotated,
        modifier = modifier,
        color = color,
        fontFamily = baseFont,
        style = typography,
    )
}

private fun AnnotatedString.Builder.appendInlineMarkdown(
    line: String,
    boldFont: FontFamily,
    italicFont: FontFamily,
    boldItalicFont: FontFamily,
    primaryColor: Color,
) {
    val trimmed = line.trimStart()
    // Only plain lines arrive with indentation, because the else branch passes rawLine while
    // headings and centered lines pass trimmed text. For example, "  - a" gives two spaces
    // followed by "• a".
    val leadingSpaces = line.length - trimmed.length
    var displayLine = line
    var listPrefix = ""

    when {
        // A marker needs a following space, so "*word*" at the start of a line is left for the
        // italic pattern.
        trimmed.startsWith("- ") || trimmed.startsWith("* ") -> {
            repeat(leadingSpaces) { append(' ') }
            listPrefix = "• "
            displayLine = trimmed.substring(2)
        }

        // For "12. Item", num is "12" and substring(4) yields "Item"; the +2 covers the dot and
        // the single whitespace character that the regex requires.
        Regex("^\\d+\\.\\s.*").matches(trimmed) -> {
            val num = trimmed.takeWhile { it.isDigit() }
            repeat(leadingSpaces) { append(' ') }
            listPrefix = "$num. "
            displayLine = trimmed.substring(num.length + 2)
        }
    }

    if (listPrefix.isNotEmpty()) {
        append(listPrefix)
    }

    val src = displayLine
    var lastEnd = 0

    // Unmatched text between matches is appended unstyled. lastEnd marks where the last match
    // ended. For "a **b** c", "a " is appended, "b" is bolded, lastEnd becomes 7, and " c" is
    // added after the loop.
    inlinePattern.findAll(src).forEach { match ->
        if (match.range.first > lastEnd) {
            append(src.substring(lastEnd, match.range.first))
        }
        val boldItalic = match.groups[1]?.value
        val bold = match.groups[2]?.value
        val italic = match.groups[3]?.value
        val code = match.groups[4]?.value
        val linkText = match.groups[5]?.value
        val linkUrl = match.groups[6]?.value

        when {
            boldItalic != null -> {
                withStyle(SpanStyle(fontStyle = FontStyle.Italic, fontFamily = boldItalicFont)) {
                    append(boldItalic)
                }
            }

            bold != null -> withStyle(SpanStyle(fontFamily = boldFont)) { append(bold) }

            italic != null -> withStyle(
                SpanStyle(fontStyle = FontStyle.Italic, fontFamily = italicFont),
            ) { append(italic) }

            // Code spans keep their content without the backticks and get no extra style.
            code != null -> append(code)

            linkText != null && linkUrl != null -> {
                withLink(
                    LinkAnnotation.Url(
                        url = linkUrl,
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = primaryColor,
                                textDecoration = TextDecoration.Underline,
                            ),
                        ),
                    ),
                ) { append(linkText) }
            }
        }
        // range.last is inclusive, so +1 points just past the match.
        lastEnd = match.range.last + 1
    }

    if (lastEnd < src.length) {
        append(src.substring(lastEnd))
    }
}
