/*
 * Pairs the edited RichDoc with the TextFieldValue to show after an edit.
 */
package ru.norlera.ai.shared.compose.inputs

import androidx.compose.ui.text.input.TextFieldValue

class RichEditResult(val doc: RichDoc, val value: TextFieldValue)
