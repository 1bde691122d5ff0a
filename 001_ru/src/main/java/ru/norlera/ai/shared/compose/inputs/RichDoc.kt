package ru.norlera.ai.shared.compose.inputs

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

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
        if (lines[line] != null && lineStarts[line] == lineEnd(line)) {
            // The text is unchanged; the cursor stays where the newline was typed.
            return RichEditResult(withLineStyle(line, null), TextFieldValue(text, TextRange(edit.start)))
        }
    }

    // Backspace at the start of a styled line drops the line's style instead of joining it to the previous line.
    if (insertedText.isEmpty() && edit.end - edit.start == 1 && text[edit.start] == '\n') {
        // The removed newline ends the previous line, so the styled line is the one after it.
        val line = lineIndexAt(edit.start) + 1
        if (lines[line] != null) {
            // The text is unchanged; the cursor returns to that line's start.
            return RichEditResult(withLineStyle(line, null), TextFieldValue(text, TextRange(edit.start + 1)))
        }
    }

    val style = when {
        insertedText.isEmpty() -> CharStyle.Plain
        pending != null -> pending
        edit.end > edit.start -> chars[edit.start] // replacing selection → keep its style
        else -> styleForInsertion(edit.start)
    }
    var updated = replace(edit.start, edit.end, insertedText, style)

    // Enter at the end of a heading starts an unstyled line.
    if (insertedText == "\n" && edit.start == edit.end) {
        // Looked up in the pre-edit doc; the newly created line is line + 1.
        val line = lineIndexAt(edit.start)
        if (lines[line] == MarkdownLineStyle.Heading && edit.start == lineEnd(line)) {
            updated = updated.withLineStyle(line + 1, null)
        }
    }

    // Clamped to the rebuilt text so the selection cannot exceed its length.
    val selection = TextRange(
        newValue.selection.start.coerceIn(0, updated.text.length),
        newValue.selection.end.coerceIn(0, updated.text.length),
    )
    // Keeps the IME composition range from the incoming value.
    return RichEditResult(updated, TextFieldValue(updated.text, selection, newValue.composition))
}

/** The edit that turned [this] into [newValue.text] (one splice). */
private fun RichDoc.findEdit(newValue: TextFieldValue): TextEdit {
    val new = newValue.text
    val delta = new.length - text.length

    // Fast paths: a single insertion ending at, or a deletion starting at, the collapsed cursor.
    if (newValue.selection.collapsed) {
        // The cursor places the splice correctly in repeated text: "aa" to "aaa" with cursor 1
        // inserts at 0, where prefix stripping would give 2.
        val anchor = newValue.selection.start
        // Example: "abc" to "abXc", cursor 3, delta 1 gives TextEdit(2, 2, "X").
        if (delta > 0 && anchor - delta in 0..text.length &&
            new.substring(0, anchor - delta) == text.substring(0, anchor - delta) &&
            new.substring(anchor) == text.substring(anchor - delta)
        ) {
            return TextEdit(anchor - delta, anchor - delta, new.substring(anchor - delta, anchor))
        }

        // The cursor sits at the deletion start: "abc" to "ac", cursor 1 gives TextEdit(1, 2, "").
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
    // Bounded by limit - prefix so the suffix never overlaps the prefix.
    while (suffix < limit - prefix && text[text.length - 1 - suffix] == new[new.length - 1 - suffix]) suffix++
    return TextEdit(prefix, text.length - suffix, new.substring(prefix, new.length - suffix))
}
