/*
 * Picks the background from the sign of swipeState.value: a negative value shows the delete
 * background in the theme error color with the delete message, and zero or a positive value draws
 * nothing.
 */
package pro.clients.app.shared.compose.swipedBox

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.delete_thin
import ralnonex.composeapp.generated.resources.dialog_delete
import org.jetbrains.compose.resources.stringResource
import kotlin.math.abs
import ru.norlera.ai.config.UI

@Composable
fun SwipeToDismissBoxBackground(
    swipeState: Animatable<Float, AnimationVector1D>,
) {
    when {
        // Reading the Animatable value here makes this recompose on every animation frame, so the
        // offset follows the drag.
        swipeState.value < 0 -> {
            // Content shifts proportionally to the swipe distance
            val offset = abs(swipeState.value * UI.swipeToDismissBackgroundOffsetPercent)
            EndToStartBackground(offset, Res.drawable.delete_thin, MaterialTheme.colorScheme.error, stringResource(Res.string.dialog_delete))
        }

        else -> {}
    }
}
