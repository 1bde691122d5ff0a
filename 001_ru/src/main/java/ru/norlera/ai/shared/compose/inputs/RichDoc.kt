/*
 * Holds editable rich text as a plain string, one CharStyle per character and one optional
 * MarkdownLineStyle per line, and converts it to and from a small markdown dialect. Instances are
 * never mutated: replace, mapStyle, toggleFlag, toggleLine and withLineStyle each build a new
 * RichDoc, whose init rechecks the sizes and rebuilds lineStarts. applyTextChange turns a text
 * field update into one splice via findEdit. It then picks the inserted style from pending, the
 * replaced text or styleForInsertion, calls replace, and adjusts line styles for Enter and
 * Backspace. activeTools reads the styles back for the toolbar, and toMarkdown with fromMarkdown
 * serialise the document.
 */
package ru.norlera.ai.shared.compose.inputs

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/**
 * Line breaks are ordinary characters with their own CharStyle entry, but mapStyle and the flag
 * checks skip them, and toMarkdown never emits their style.
 */
class RichDoc(
    val text: String,
    val chars: List<CharStyle>,
    val lines: List<MarkdownLineStyle?>,
) {
    /**
     * Offset of each line's first character: it always starts with 0 and gets i + 1 for a '\n' at
     * i, so "a\nb" gives [0, 2], and "a\n" also gives [0, 2] with an empty last line.
     */
    val lineStarts: List<Int>

    init {
        // Every constructor call must keep chars and lines in step with text, or these checks
        // throw IllegalArgumentException; replace and fromMarkdown are built to meet them.
        require(chars.size == text.length) { "Стилей символов ${chars.size}, а символов ${text.length}" }
        // Lines are the break count plus one, so empty text still has one line, as in Empty.
        require(lines.size == text.count { it == '\n' } + 1) {
            "Стилей строк ${lines.size}, а строк ${text.count { it == '\n' } + 1}"
        }
        lineStarts = buildList {
            add(0)
            text.forEachIndexed { i, c -> if (c == '\n') add(i + 1) }
        }
    }

    fun lineEnd(l: Int): Int = if (l + 1 < lineStarts.size) lineStarts[l + 1] - 1 else text.length

    fun lineIndexAt(offset: Int): Int {
        val o = offset.coerceIn(0, text.length)
        return lineStarts.indexOfLast { it <= o }
    }

    fun replace(start: Int, end: Int, inserted: String, style: CharStyle): RichDoc {
        val s = start.coerceIn(0, text.length)
        // End is clamped to at least s, so a reversed range becomes a pure insertion at s.
        val e = end.coerceIn(s, text.length)
        val firstLine = lineIndexAt(s)
        val lastLine = lineIndexAt(e)
        // Removed breaks number lastLine - firstLine and added ones insertedBreaks, so the list
        // below keeps one style per line. For example, lines [Heading, Bullet, null] with the
        // first break replaced by "" give [Heading, null], and the first line's style survives.
        val insertedBreaks = inserted.count { it == '\n' }
        // Lines created by the inserted text inherit the style of the line where the insertion starts.
        val newLines = lines.subList(0, firstLine + 1) +
            List(insertedBreaks) { lines[firstLine] } +
            lines.subList(lastLine + 1, lines.size)
        return RichDoc(
            text = text.substring(0, s) + inserted + text.substring(e),
            chars = chars.subList(0, s) + List(inserted.length) { style } + chars.subList(e, chars.size),
            lines = newLines,
        )
    }

    /**
     * A collapsed selection changes nothing. Otherwise the flag is set on the whole range if any
     * non-newline character lacks it, and cleared if all have it, so a half-bold selection becomes
     * fully bold first.
     */
    fun toggleFlag(selection: TextRange, flag: InlineFlag): RichDoc {
        val from = selection.min
        val to = selection.max
        if (from == to) return this
        val applying = (from until to)
            .filter { text[it] != '\n' }
            .any { !chars[it].has(flag) }
        return mapStyle(from, to) { it.with(flag, applying) }
    }

    /**
     * Applies transform to characters in start until end, skipping '\n' so breaks keep their
     * style; text and line styles are reused unchanged.
     */
    fun mapStyle(start: Int, end: Int, transform: (CharStyle) -> CharStyle): RichDoc =
        RichDoc(
            text = text,
            chars = chars.mapIndexed { i, style ->
                if (i in start until end && text[i] != '\n') transform(style) else style
            },
            lines = lines,
        )

    /**
     * Works on whole lines touched by the selection. If any of them has a different style, all get
     * style; if all already have it, all become null. Toggling Bullet twice on [Bullet, null]
     * gives [Bullet, Bullet], then [null, null].
     */
    fun toggleLine(selection: TextRange, style: MarkdownLineStyle): RichDoc {
        val (from, to) = selectedLines(selection)
        val applying = (from..to).any { lines[it] != style }
        return RichDoc(
            text = text,
            chars = chars,
            lines = lines.mapIndexed { i, current ->
                when {
                    i !in from..to -> current
                    applying -> style
                    else -> null
                }
            },
        )
    }

    /**
     * Only entry line changes; an index outside the lines leaves every style as it was.
     */
    fun withLineStyle(line: Int, style: MarkdownLineStyle?): RichDoc =
        RichDoc(text, chars, lines.mapIndexed { i, current -> if (i == line) style else current })

    /**
     * Returns the first and last line indices, inclusive. In "ab\ncd" the range 0..3 ends just
     * after the break, so to moves back to 2 and the result is (0, 0) rather than (0, 1).
     */
    private fun selectedLines(selection: TextRange): Pair<Int, Int> {
        val from = selection.min.coerceIn(0, text.length)
        val raw = selection.max.coerceIn(0, text.length)
        // A selection ending right after a line break does not include the following line.
        val to = if (raw > from && text[raw - 1] == '\n') raw - 1 else raw
        return lineIndexAt(from) to lineIndexAt(to)
    }

    /**
     * Takes the style of the character before position, falling back to the first character at
     * position 0 and to Plain in an empty document.
     */
    fun styleForInsertion(position: Int): CharStyle {
        val before = chars.getOrNull(position - 1) ?: chars.firstOrNull() ?: return CharStyle.Plain
        // The link is only continued when typing strictly inside it, not at its end.
        val doesContinueLink = before.url != null && chars.getOrNull(position)?.url == before.url
        // With a link over 2..5, position 5 is followed by a non-link character, so the url is
        // dropped and text typed after the link is unlinked, while bold and italic carry over.
        return if (doesContinueLink) before else before.copy(url = null)
    }

    /**
     * Finds the link the cursor touches and returns its full range. The character before position
     * counts when the link continues past position or position is the text end; position 0 counts
     * when the first character is a link. With a link over 2..5 in a longer text, positions 3 and
     * 4 give 2..5, while 2 and 5 give null.
     */
    fun linkRangeAt(position: Int): TextRange? {
        val index = when {
            position in 1..text.length &&
                chars[position - 1].url != null &&
                (position == text.length || chars[position].url == chars[position - 1].url) -> position - 1
            position == 0 && chars.firstOrNull()?.url != null -> 0
            else -> return null
        }
        val url = chars[index].url
        var start = index
        var end = index + 1
        // Expansion joins neighbours with an equal url, so two adjacent links to the same url form
        // one range.
        while (start > 0 && chars[start - 1].url == url) start--
        while (end < chars.size && chars[end].url == url) end++
        return TextRange(start, end)
    }

    /**
     * Null when range.min is outside the text or the character there has no link.
     */
    fun urlAt(range: TextRange): String? = chars.getOrNull(range.min)?.url

    /**
     * For a collapsed cursor, bold and italic come from pending when given, else from
     * styleForInsertion, and link is on when linkRangeAt finds a link. For a range, each flag is
     * on only when every non-newline character has it, so a selection of only line breaks shows
     * all off.
     */
    fun activeTools(selection: TextRange, pending: CharStyle?): ActiveTools {
        val from = selection.min.coerceIn(0, text.length)
        val to = selection.max.coerceIn(0, text.length)
        val lineStates = selectedLines(TextRange(from, to)).let { (lineFrom, lineTo) ->
            (lineFrom..lineTo).map { lines[it] }.distinct()
        }
        // One distinct style among the selected lines yields that style, possibly null; mixed
        // styles yield null.
        val line = lineStates.singleOrNull()
        if (from == to) {
            val style = pending ?: styleForInsertion(from)
            return ActiveTools(style.bold, style.italic, linkRangeAt(from) != null, line)
        }
        val selected = (from until to).filter { text[it] != '\n' }.map { chars[it] }
        return ActiveTools(
            bold = selected.isNotEmpty() && selected.all { it.bold },
            italic = selected.isNotEmpty() && selected.all { it.italic },
            link = selected.isNotEmpty() && selected.all { it.url != null },
            line = line,
        )
    }

    /**
     * Emits each line's inline markdown with its line prefix and joins the lines with '\n'. Styled
     * lines with empty content are written empty, without a prefix. Numbered lines a, empty and b,
     * then unstyled x, then numbered c give "1. a", "", "2. b", "x", "1. c".
     */
    fun toMarkdown(): String {
        var number = 0
        return lines.indices.joinToString("\n") { lineIndex ->
            val start = lineStarts[lineIndex]
            val end = lineEnd(lineIndex)
            // The range ends before the line's '\n', which the join puts back.
            val content = inlineMarkdown(text.substring(start, end), chars.subList(start, end))
            // Numbering restarts after any non-numbered line; empty numbered lines keep the counter.
            number = if (lines[lineIndex] == MarkdownLineStyle.Numbered) {
                if (content.isEmpty()) number else number + 1
            } else {
                0
            }
            when {
                lines[lineIndex] == null -> content
                content.isEmpty() -> content
                lines[lineIndex] == MarkdownLineStyle.Numbered -> "$number. $content"
                else -> lines[lineIndex]!!.prefix + content
            }
        }
    }

    /**
     * Cuts the line into maximal runs sharing one url. Link runs become [inner](url) with the
     * inner text formatted by runsMarkdown, so bold inside a link stays inside the brackets: "see
     * docs" with "docs" linked to u gives "see [docs](u)".
     */
    private fun inlineMarkdown(line: String, lineChars: List<CharStyle>): String {
        val out = StringBuilder()
        var i = 0
        while (i < line.length) {
            val url = lineChars[i].url
            var j = i + 1
            while (j < line.length && lineChars[j].url == url) j++
            val segment = line.substring(i, j)
            val segmentChars = lineChars.subList(i, j)
            if (url == null) {
                out.append(runsMarkdown(segment, segmentChars))
            } else {
                out.append("[").append(runsMarkdown(segment, segmentChars)).append("](").append(url).append(")")
            }
            i = j
        }
        return out.toString()
    }

    /**
     * Cuts the segment into maximal runs with equal bold, italic and code and wraps each in its
     * marker, with code taking precedence over bold and italic. A bold run " hi " becomes " **hi**
     * ".
     */
    private fun runsMarkdown(segment: String, segmentChars: List<CharStyle>): String {
        val out = StringBuilder()
        var i = 0
        while (i < segment.length) {
            val current = segmentChars[i]
            var j = i + 1
            while (j < segment.length &&
                segmentChars[j].bold == current.bold &&
                segmentChars[j].italic == current.italic &&
                segmentChars[j].code == current.code
            ) {
                j++
            }
            val run = segment.substring(i, j)
            val content = run.trim()
            val mark = when {
                current.code -> "`"
                current.bold && current.italic -> "***"
                current.bold -> "**"
                current.italic -> "*"
                else -> ""
            }
            // Markers wrap only the trimmed text so surrounding whitespace stays outside them.
            if (mark.isEmpty() || content.isEmpty() || current.code && content.contains('`')) {
                // Runs with no marker, runs of only whitespace, and code runs holding a backtick
                // are copied as they are.
                out.append(run)
            } else {
                // Leading whitespace is the only text before the trimmed content, so indexOf finds
                // the content right after it.
                out.append(run.substring(0, run.indexOf(content)))
                    .append(mark).append(content).append(mark)
                    .append(run.substring(run.indexOf(content) + content.length))
            }
            i = j
        }
        return out.toString()
    }

    companion object {
        /**
         * One unstyled empty line, matching the one-line rule for empty text in init.
         */
        val Empty: RichDoc = RichDoc("", emptyList(), listOf(null))

        /**
         * Digits, then '.' or ')' and a space, anchored at the line start. "3) x" becomes a
         * Numbered line with content "x"; the number itself is dropped, since toMarkdown
         * renumbers.
         */
        private val numbered = Regex("^(\\d+)[.)] ")

        // Groups: bold italic, bold, italic, code, link text, link url.
        private val inlineToken = Regex(
            "\\*\\*\\*(.+?)\\*\\*\\*|\\*\\*(.+?)\\*\\*|\\*(\\S(?:.*?\\S)?)\\*|`(.+?)`|\\[(.+?)]\\((.+?)\\)",
        )

        /**
         * Each input line becomes one doc line, whose break character is Plain. A recognised
         * marker sets the line style and is dropped together with surrounding whitespace, while
         * unmarked lines keep their raw text. "## Title\n- **a**" gives text "Title\na", lines
         * [Heading, Bullet] and a bold 'a'.
         */
        fun fromMarkdown(markdown: String): RichDoc {
            val text = StringBuilder()
            val chars = ArrayList<CharStyle>()
            val lines = ArrayList<MarkdownLineStyle?>()
            markdown.split('\n').forEachIndexed { index, rawLine ->
                if (index > 0) {
                    text.append('\n')
                    chars.add(CharStyle.Plain)
                }
                val line = rawLine.trim()
                // Checks run in order, so "## " is tested first, and the numbered pattern only for
                // lines without the other markers.
                val (lineStyle, content) = when {
                    line.startsWith("## ") -> MarkdownLineStyle.Heading to line.drop(3)
                    line.startsWith("- ") || line.startsWith("• ") -> MarkdownLineStyle.Bullet to line.drop(2)
                    line.startsWith("✓ ") || line.startsWith("✔ ") -> MarkdownLineStyle.Check to line.drop(2)
                    numbered.containsMatchIn(line) -> MarkdownLineStyle.Numbered to numbered.replace(line, "")
                    else -> null to rawLine
                }
                lines.add(lineStyle)
                appendInline(content, CharStyle.Plain, text, chars)
            }
            return RichDoc(text.toString(), chars, lines)
        }

        /**
         * Appends source to text and chars: text between matches gets base, and each match
         * recurses with base plus its own flag, so "**[a](u)**" gives a bold linked 'a'. Code
         * spans are appended literally, without further parsing.
         */
        private fun appendInline(
            source: String,
            base: CharStyle,
            text: StringBuilder,
            chars: MutableList<CharStyle>,
        ) {
            var cursor = 0
            inlineToken.findAll(source).forEach { match ->
                appendPlain(text, chars, source.substring(cursor, match.range.first), base)
                // Groups that did not take part come back empty, so isNotEmpty tells which
                // alternative matched; the else branch can only be the link.
                val (triple, bold, italic, code, linkText, linkUrl) = match.destructured
                when {
                    triple.isNotEmpty() -> appendInline(triple, base.copy(bold = true, italic = true), text, chars)
                    bold.isNotEmpty() -> appendInline(bold, base.copy(bold = true), text, chars)
                    italic.isNotEmpty() -> appendInline(italic, base.copy(italic = true), text, chars)
                    code.isNotEmpty() -> appendPlain(text, chars, code, base.copy(code = true))
                    else -> appendInline(linkText, base.copy(url = linkUrl), text, chars)
                }
                // Resumes after the match, so the markers themselves never reach the text.
                cursor = match.range.last + 1
            }
            appendPlain(text, chars, source.substring(cursor), base)
        }

        private fun appendPlain(
            text: StringBuilder,
            chars: MutableList<CharStyle>,
            value: String,
            style: CharStyle,
        ) {
            text.append(value)
            // One style per appended character keeps chars the same length as text.
            repeat(value.length) { chars.add(style) }
        }
    }
}

/**
 * Reads the field named by flag; with below returns a copy with that field set.
 */
fun CharStyle.has(flag: InlineFlag): Boolean = when (flag) {
    InlineFlag.Bold -> bold
    InlineFlag.Italic -> italic
}

fun CharStyle.with(flag: InlineFlag, value: Boolean): CharStyle = when (flag) {
    InlineFlag.Bold -> copy(bold = value)
    InlineFlag.Italic -> copy(italic = value)
}

/**
 * Recovers the edit that turned [this] into [newValue] (one splice) and
 * applies it with per-character styling.
 *
 * @param pending an override for the inserted run's style;
 * null → style of the replaced text, or the style for the insertion point.
 */
fun RichDoc.applyTextChange(
    oldSelection: TextRange,
    newValue: TextFieldValue,
    pending: CharStyle?,
): RichEditResult {
    val edit = findEdit(newValue)
    val insertedText = edit.inserted

    // Enter on an empty styled line exits the format instead of inserting a newline.
    if (insertedText == "\n" && edit.start == edit.end) {
        val line = lineIndexAt(edit.start)
        // lineStarts equals lineEnd only for an empty line. The returned value keeps the old text
        // and puts the cursor at edit.start, so the typed break is discarded.
        if (lines[line] != null && lineStarts[line] == lineEnd(line)) {
            return RichEditResult(withLineStyle(line, null), TextFieldValue(text, TextRange(edit.start)))
        }
    }

    // Backspace at the start of a styled line drops the line's style instead of joining it to the previous line.
    if (insertedText.isEmpty() && edit.end - edit.start == 1 && text[edit.start] == '\n') {
        // edit.start is the removed break, which ends line lineIndexAt(edit.start); + 1 is the
        // line after it, which exists because a break always starts one. The cursor goes to that
        // line's start, edit.start + 1, with the text unchanged.
        val line = lineIndexAt(edit.start) + 1
        if (lines[line] != null) {
            return RichEditResult(withLineStyle(line, null), TextFieldValue(text, TextRange(edit.start + 1)))
        }
    }

    // pending wins except for a pure deletion, which inserts no characters, so its Plain is never
    // used. Replacing a selection keeps the style of its first character.
    val style = when {
        insertedText.isEmpty() -> CharStyle.Plain
        pending != null -> pending
        edit.end > edit.start -> chars[edit.start] // replacing selection → keep its style
        else -> styleForInsertion(edit.start)
    }
    // replace copies the first line's style to every new line, so Enter inside a bullet continues
    // the list.
    var updated = replace(edit.start, edit.end, insertedText, style)

    // Enter at the end of a heading starts an unstyled line.
    if (insertedText == "\n" && edit.start == edit.end) {
        val line = lineIndexAt(edit.start)
        // The new line is line + 1 in updated, since the break was inserted at edit.start. Enter
        // in the middle of a heading leaves both halves as headings.
        if (lines[line] == MarkdownLineStyle.Heading && edit.start == lineEnd(line)) {
            updated = updated.withLineStyle(line + 1, null)
        }
    }

    // Clamped to the updated text; the composition range is passed through unchanged.
    val selection = TextRange(
        newValue.selection.start.coerceIn(0, updated.text.length),
        newValue.selection.end.coerceIn(0, updated.text.length),
    )
    return RichEditResult(updated, TextFieldValue(updated.text, selection, newValue.composition))
}

/** The edit that turned [this] into [newValue.text] (one splice). */
private fun RichDoc.findEdit(newValue: TextFieldValue): TextEdit {
    val new = newValue.text
    val delta = new.length - text.length

    // Fast paths: a single insertion ending at, or a deletion starting at, the collapsed cursor.
    if (newValue.selection.collapsed) {
        // A prefix/suffix diff can misplace an edit among repeated characters: old "aa", new "aaa"
        // with the cursor at 2 gives start 1 here but start 2 in the general case, which changes
        // which neighbour the style comes from.
        val anchor = newValue.selection.start
        // An insertion of delta characters ending at the cursor: old "abc", new "abXc", cursor 3
        // gives TextEdit(2, 2, "X").
        if (delta > 0 && anchor - delta in 0..text.length &&
            new.substring(0, anchor - delta) == text.substring(0, anchor - delta) &&
            new.substring(anchor) == text.substring(anchor - delta)
        ) {
            return TextEdit(anchor - delta, anchor - delta, new.substring(anchor - delta, anchor))
        }

        // A deletion of -delta characters starting at the cursor: old "abcd", new "ad", cursor 1
        // gives TextEdit(1, 3, "").
        if (delta < 0 && anchor - delta <= text.length &&
            new.substring(0, anchor) == text.substring(0, anchor) &&
            new.substring(anchor) == text.substring(anchor - delta)
        ) {
            return TextEdit(anchor, anchor - delta, "")
        }
    }

    // General case: strip the common prefix and suffix.
    var prefix = 0
    val limit = minOf(text.length, new.length)
    while (prefix < limit && text[prefix] == new[prefix]) prefix++
    var suffix = 0
    // Suffix stops at limit - prefix so the two never overlap in the shorter text: "abc" to "axc"
    // gives prefix 1, suffix 1 and TextEdit(1, 2, "x").
    while (suffix < limit - prefix && text[text.length - 1 - suffix] == new[new.length - 1 - suffix]) suffix++
    return TextEdit(prefix, text.length - suffix, new.substring(prefix, new.length - suffix))
}

/**
 * One text change: the [start]..[end] range was replaced by [inserted].
 */
private data class TextEdit(val start: Int, val end: Int, val inserted: String)
