/*
 * Shows a backspace icon tinted with the theme's error color that fades in and out with
 * isIconVisible, and passes each click straight to onClicked.
 */
package pro.clients.app.shared.compose.inputs.singleLineField

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.backspace
import pro.clients.app.shared.compose.icons.ClickableIcon

@Composable
fun TrailingIcon(
    isIconVisible: Boolean,
    onClicked: () -> Unit
) {
    // Once the fade-out ends the icon leaves the layout, so a hidden icon takes no space and gets
    // no clicks.
    AnimatedVisibility(
        visible = isIconVisible,
        enter = fadeIn(),
        exit = fadeOut(),
        label = "Delete icon animation"
    ) {
        ClickableIcon(
            icon = Res.drawable.backspace,
            color = MaterialTheme.colorScheme.error,
            modifier = Modifier,
            onClicked = onClicked
        )
    }
}
