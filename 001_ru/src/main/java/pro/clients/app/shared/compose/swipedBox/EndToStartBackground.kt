/*
 * Draws the background shown behind an item swiped from end to start: a message followed by an
 * icon, both tinted with contentColor, pushed against the end edge and moved inward by offset dp.
 */
package pro.clients.app.shared.compose.swipedBox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import pro.clients.app.shared.compose.icons.SimpleIcon
import pro.clients.app.shared.compose.texts.TitleText
import ru.norlera.ai.config.UI

@Composable
fun EndToStartBackground(offset: Float, icon: DrawableResource, contentColor: Color, message: String) {
    // Padding comes before clip, so the clipped shape is inset 8dp; the offset padding comes after
    // clip, so it moves the text and icon inside that shape.
    Row(
        modifier = Modifier.fillMaxSize()
            .padding(horizontal = 8.dp, vertical = 8.dp)
            .clip(UI.dialogShape())
            .padding(end = offset.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TitleText(
            message,
            Modifier.padding(end = UI.swipeToDismissBackgroundSpacer.dp),
            contentColor,
            false,
            true
        )
        SimpleIcon(
            icon, contentColor,
            modifier = Modifier.padding(end = UI.swipeToDismissBackgroundSpacer.dp)
        )
    }
}
