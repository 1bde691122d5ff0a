/*
 * Renders a single-line Material 3 text field with a label, an optional supporting message and a
 * trailing icon that appears only while the value is non-empty. Edits pass through a filter that
 * turns newlines into spaces before reaching onValueChange. Clicking the icon first moves focus to
 * the field, then calls onTrailingIconClicked.
 */
package ru.norlera.ai.shared.compose.inputs.singleLineField

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import pro.clients.app.shared.compose.inputs.singleLineField.TrailingIcon
import pro.clients.app.shared.compose.texts.SubtitleText

import ru.norlera.ai.config.UI
import ru.norlera.ai.shared.compose.texts.BodyText

/**
 * When no FocusRequester is passed, one is remembered for this call site, and the same instance is
 * attached below and used by the icon click.
 */
@Composable
fun SingleLineTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    supportingText: String? = null,
    isError: Boolean = false,
    focusRequester: FocusRequester = remember { FocusRequester() },
    capitalization: KeyboardCapitalization = KeyboardCapitalization.Sentences,
    keyboardType: KeyboardType = KeyboardType.Text,
    onValueChange: (String) -> Unit,
    onTrailingIconClicked: () -> Unit
) {
    // The caller's modifier comes first, and the field fills the available width but is never
    // narrower than 100dp.
    val fieldModifier = modifier.widthIn(min = 100.dp)
        .fillMaxWidth()
        .focusRequester(focusRequester)

    val shape = UI.singleLineTextFieldShape()
    val style = UI.singleFieldTextStyle()

    TextField(
        modifier = fieldModifier,
        value = value,
        // Keep the value on one line: line breaks (e.g. from pasted text) become spaces
        onValueChange = { onValueChange(it.replace(oldChar = '\n', newChar = ' ')) },
        textStyle = style,
        label = {
            SubtitleText(
                text = label,
                color = if (isError) UI.errorColor() else UI.labelColor()
            )
        },
        trailingIcon = {
            TrailingIcon(isIconVisible = value.isNotEmpty()) {
                // Focus is requested before the callback, so the field is focused even if the
                // callback empties the value and the icon disappears.
                focusRequester.requestFocus()
                onTrailingIconClicked()
            }
        },
        supportingText = supportingText?.let { s -> { BodyText(text = s, color = UI.supportingTextColor()) } },
        isError = isError,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            capitalization = capitalization
        ),
        singleLine = true,
        shape = shape,
        colors = UI.textFieldColors()
    )
}
