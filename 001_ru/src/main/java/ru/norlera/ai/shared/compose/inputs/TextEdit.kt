package ru.norlera.ai.shared.compose.inputs

/**
 * One text change: the [start]..[end] range was replaced by [inserted].
 */
private data class TextEdit(val start: Int, val end: Int, val inserted: String)
