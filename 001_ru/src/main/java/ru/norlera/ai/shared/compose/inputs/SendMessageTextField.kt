/*
 * Renders a Material 3 text field for typing a message, where the caller owns the text through
 * value and receives each edit through onValueChange. The corner radius comes from the appearance
 * box-shape size. Callers can pass a focus requester to move focus into the field; otherwise a
 * default one is remembered.
 */
package ru.norlera.ai.shared.compose.inputs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import pro.clients.app.shared.compose.texts.SubtitleText
import ru.norlera.ai.config.UI
import ru.norlera.ai.prefs.appearance

/**
 * The message input field, showing [hint] as a placeholder.
 */
@Composable
fun SendMessageTextField(
    modifier: Modifier = Modifier,
    value: String,
    hint: String,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onValueChange: (String) -> Unit,
) {
    // The shadow and the field use the same rounded shape, so the shadow follows the field's
    // corners. maxLines = 6 lets the field grow with its text up to six lines before it scrolls.
    TextField(
        modifier = modifier.widthIn(min = 100.dp)
            .shadow(6.dp, RoundedCornerShape(appearance.boxShape.size.dp))
            .fillMaxWidth()
            .focusRequester(focusRequester),
        shape = RoundedCornerShape(appearance.boxShape.size.dp),
        textStyle = UI.singleFieldTextStyle(),
        maxLines = 6,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text
        ),
        colors = UI.messageFieldColors(),
        placeholder = { SubtitleText(hint, color = UI.labelColor()) },
        onValueChange = onValueChange,
        value = value
    )
}
