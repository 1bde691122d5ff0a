/*
 * Draws a decorative icon (no content description, so screen readers skip it) from a drawable
 * resource or a vector image, tinted and sized from UI defaults.
 */
package pro.clients.app.shared.compose.icons

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import ru.norlera.ai.config.UI

/**
 * The size is whole dp applied to width and height, so 24 gives a 24.dp square.
 */
@Composable
fun SimpleIcon(
    icon: DrawableResource,
    color: Color = UI.iconColor(),
    size: Int = UI.normalIconSize,
    modifier: Modifier = Modifier
) {
    Icon(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = modifier.size(size.dp),
        tint = color
    )
}

/**
 * This overload always uses UI.normalIconSize, and modifier comes before color, so positional
 * arguments differ from the resource overload.
 */
@Composable
fun SimpleIcon(
    icon: ImageVector,
    modifier: Modifier = Modifier,
    color: Color = UI.iconColor()
) {
    Icon(
        imageVector = icon,
        contentDescription = null,
        modifier = modifier.size(UI.normalIconSize.dp),
        tint = color
    )
}
