package ru.norlera.ai.root.main.views

import androidx.compose.ui.text.TextRange

/** Результат редактирования ссылки. */
private data class LinkEdit(
    val range: TextRange?,
    val url: String,
)
