/*
 * Selects which inline attribute toggleFlag and the has/with helpers read or set.
 */
package ru.norlera.ai.shared.compose.inputs

enum class InlineFlag { Bold, Italic }
