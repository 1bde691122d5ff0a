/*
 * Formats active at a selection, built by RichDoc.activeTools; line holds the selected lines'
 * shared style, if any.
 */
package ru.norlera.ai.shared.compose.inputs

data class ActiveTools(
    val bold: Boolean = false,
    val italic: Boolean = false,
    val link: Boolean = false,
    val line: MarkdownLineStyle? = null,
)
