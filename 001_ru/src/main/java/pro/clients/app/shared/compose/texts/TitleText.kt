/*
 * Renders title text as a Material 3 Text in titleMedium style, with the font chosen from the bold
 * and italic flags and an ellipsis on overflow.
 */
package pro.clients.app.shared.compose.texts

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import ru.norlera.ai.config.fontFamily

@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSurface,
    isBold: Boolean = true,
    isItalic: Boolean = false,
    isSingleLine: Boolean = false,
    textAlign: TextAlign = TextAlign.Start,
) {
    // Unlike SubtitleText, this has no collapsed state, so without isSingleLine the title wraps to
    // any number of lines.
    Text(
        text = text,
        style = MaterialTheme.typography.titleMedium,
        color = color,
        fontFamily = fontFamily(isBold, isItalic),
        overflow = TextOverflow.Ellipsis,
        textAlign = textAlign,
        maxLines = if (isSingleLine) 1 else Int.MAX_VALUE,
        modifier = modifier,
    )
}
