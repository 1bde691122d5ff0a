package ru.norlera.ai.shared.compose.inputs

import androidx.compose.ui.text.SpanStyle

/** Span styles used to render the rich text. */
class RichStyles(
    val bold: SpanStyle,
    val italic: SpanStyle,
    val boldItalic: SpanStyle,
    val code: SpanStyle,
    val link: SpanStyle,
    val heading: SpanStyle,
    val listMarker: SpanStyle,
)
