/*
 * Draws an elevated Material 3 button in two styles. The filled style uses the given color as the
 * background. When isBorder is set, the background is the theme surface, with a 1 dp outline and
 * content in the given color. An optional 30 dp image sits before the title text.
 */
package pro.clients.app.shared.compose.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import pro.clients.app.shared.compose.texts.TitleText
import ru.norlera.ai.config.UI
import ru.norlera.ai.shared.compose.HorizontalSpacer
import ru.norlera.ai.shared.compose.VerticalSpacer

@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    shape: Shape = UI.buttonShape(),
    isBorder: Boolean = false,
    isBold: Boolean = false,
    image: DrawableResource? = null,
    isEnabled: Boolean = true,
    elevation: Dp? = null,
    onClicked: () -> Unit
) {
    // A non-null elevation is passed to all five states (default, pressed, focused, hovered,
    // disabled), so the button keeps one fixed height. A null elevation uses the library defaults.
    ElevatedButton(
        modifier = modifier,
        onClick = onClicked,
        enabled = isEnabled,
        shape = shape,
        elevation = elevation?.let { ButtonDefaults.elevatedButtonElevation(it, it, it, it, it) } ?: ButtonDefaults.elevatedButtonElevation(),
        colors = ButtonColors(
            containerColor = if (isBorder) MaterialTheme.colorScheme.surface else color,
            contentColor = if (isBorder) color else contentColorFor(color),
            disabledContainerColor = MaterialTheme.colorScheme.surfaceVariant,
            disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant,
        ),
        border = if (isBorder) BorderStroke(1.dp, color) else null,
        contentPadding = PaddingValues(UI.primaryButtonPadding.dp)
    ) {
        // When an image is given, it is followed by a spacer that separates it from the text.
        image?.let {
            Image(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier.size(30.dp)
            )
            HorizontalSpacer(UI.primaryButtonIconSpacer)
        } ?: run {
            // Without an image, a spacer of 30 takes the icon's place.
            VerticalSpacer(30)
        }
        // In border mode the text matches the outline. Otherwise ColorScheme.contentColorFor
        // returns Color.Unspecified for colors outside the scheme, and takeOrElse then falls back
        // to onSurface.
        TitleText(
            text = text,
            color = if (isBorder) color else MaterialTheme.colorScheme.contentColorFor(color).takeOrElse { MaterialTheme.colorScheme.onSurface },
            isBold = isBold
        )
    }
}
