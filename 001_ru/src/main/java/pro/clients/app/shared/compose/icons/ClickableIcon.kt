/*
 * Builds tappable circular icon buttons for Compose. Both ClickableIcon overloads hand their size
 * flag, modifier, background and click handler to ClickableIconBox and place a SimpleIcon tinted
 * with the given color inside it. One overload takes a DrawableResource and the other an
 * ImageVector. ClickableIconBox sizes the box, clips it to a circle, fills it and centers the
 * content.
 */
package pro.clients.app.shared.compose.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import ru.norlera.ai.config.UI

/**
 * Clickable icon that wraps [SimpleIcon] and calls [onClicked] when tapped.
 * */
@Composable
fun ClickableIcon(
    icon: DrawableResource,
    color: Color = UI.iconColor(),
    modifier: Modifier = Modifier,
    isLargeSize: Boolean = false,
    backgroundColor: Color = Color.Transparent,
    onClicked: () -> Unit,
) {
    ClickableIconBox(isLargeSize, modifier, backgroundColor, onClicked) {
        SimpleIcon(
            icon = icon,
            color = color,
        )
    }
}

/**
 * Clickable icon that wraps [SimpleIcon] and calls [onClicked] when tapped.
 * */
@Composable
fun ClickableIcon(
    icon: ImageVector,
    color: Color = UI.iconColor(),
    modifier: Modifier = Modifier,
    isLargeSize: Boolean = false,
    backgroundColor: Color = Color.Transparent,
    onClicked: () -> Unit,
) {
    ClickableIconBox(isLargeSize, modifier, backgroundColor, onClicked) {
        SimpleIcon(
            icon = icon,
            color = color,
        )
    }
}


/**
 * A circular clickable Box with icon background, which can fit [ClickableIcon] and other UI decoration icons
 * */
@Composable
fun ClickableIconBox(
    isLargeSize: Boolean,
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    onClicked: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // Large size uses UI.largeIconButtonSize with no padding. Normal size adds 4dp padding before
    // sizing, so the spacing sits outside the circle and outside the tappable area.
    val sizedModifier = if (isLargeSize)
        modifier.size(UI.largeIconButtonSize.dp)
    else
        modifier
            .padding(4.dp)
            .size(UI.normalIconButtonSize.dp)

    // Clip comes before background and clickable, so the fill and the click ripple stay inside the
    // circle rather than the square bounds.
    Box(
        sizedModifier
            .clip(CircleShape)
            .background(color = backgroundColor)
            .clickable { onClicked() },
        contentAlignment = Alignment.Center,
        content = content,
    )
}
