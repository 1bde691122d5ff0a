/*
 * Draws the small pill-shaped grip shown at the top of a bottom dialog as an empty Surface whose
 * size, padding, shape and colour all come from UI settings.
 */
package ru.norlera.ai.shared.compose.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.norlera.ai.config.UI

@Composable
fun BottomDialogDragHandle(
    modifier: Modifier = Modifier,
) {
    // Padding comes before size, so the vertical padding adds space above and below the bar
    // instead of shrinking the bar's own height.
    Surface(
        modifier = modifier
            .padding(vertical = UI.dragHandleVerticalPadding.dp)
            .size(width = UI.dragHandleWidth.dp, height = UI.dragHandleHeight.dp),
        shape = UI.buttonShape(),
        color = UI.labelColor()
    ) {}
}
