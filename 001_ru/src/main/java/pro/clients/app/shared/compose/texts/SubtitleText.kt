/*
 * Renders secondary body text as a Material 3 Text in bodyMedium style with fixed font flags. Two
 * flags pick the line cap, and overflowing text ends in an ellipsis.
 */
package pro.clients.app.shared.compose.texts

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ru.norlera.ai.config.UI
import ru.norlera.ai.config.fontFamily

@Composable
fun SubtitleText(
    text: String,
    modifier: Modifier = Modifier,
    isExpanded: Boolean = true,
    isSingleLine: Boolean = false,
    color: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    textAlign: TextAlign = TextAlign.Start,
) {
    Text(
        text = text,
        style = MaterialTheme.typography.bodyMedium,
        color = color,
        fontFamily = fontFamily(false, true),
        maxLines = when {
            // isSingleLine wins over isExpanded, so with both true the text still gets one line.
            isSingleLine -> 1
            // Only when both flags are false does UI.textMaxLines cap the lines.
            isExpanded -> Int.MAX_VALUE
            else -> UI.textMaxLines
        },
        overflow = TextOverflow.Ellipsis,
        textAlign = textAlign,
        modifier = modifier,
    )
}
