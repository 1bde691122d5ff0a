/*
 * Renders body-styled text that collapses to UI.textMaxLines unless expanded, and reports after
 * each layout whether an expand control should show.
 */
package ru.norlera.ai.shared.compose.texts

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import ru.norlera.ai.config.UI
import ru.norlera.ai.config.fontFamily

/**
 * The callback gets true if layout overflowed the height or produced more than two lines.
 */
@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSurface,
    isExpanded: Boolean = true,
    onExpandIconVisibility: (Boolean) -> Unit = {}
) {
    // Keyed on the callback, so the same lambda is reused across recompositions. The line-count
    // check also fires when expanded: three fully visible lines still report true.
    val onTextLayout = remember(onExpandIconVisibility) {
        { result: TextLayoutResult ->
            onExpandIconVisibility(
                result.didOverflowHeight || result.lineCount > 2
            )
        }
    }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontFamily = fontFamily(false, false),
        style = MaterialTheme.typography.bodyMedium,
        maxLines = if (isExpanded) Int.MAX_VALUE else UI.textMaxLines,
        overflow = TextOverflow.Ellipsis,
        onTextLayout = onTextLayout
    )
}
