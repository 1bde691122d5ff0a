/*
 * Shows or hides a block of UI with animated enter and exit transitions, using one shared set of
 * timings from UI config.
 */
package pro.clients.app.shared.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.norlera.ai.config.UI

/**
 * Shows content only while condition is true: it fades and expands in after a short delay and
 * fades and shrinks out. Content sits in a full-width Column, so it can align itself horizontally.
 */
@Composable
fun AnimatedSwitchContent(
    condition: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    AnimatedVisibility(
        visible = condition,
        modifier = modifier,
        enter = fadeIn(tween(UI.animatedSwitchContentDuration, UI.animatedSwitchContentDelay)) + expandVertically(tween(UI.animatedSwitchContentDuration, UI.animatedSwitchContentDelay)),
        exit = fadeOut(tween(UI.animatedSwitchContentDuration)) + shrinkVertically(tween(UI.animatedSwitchContentDuration)),
    ) {
        // The caller's modifier goes to AnimatedVisibility, not to this Column. The Column always
        // fills the width the wrapper gets.
        Column(modifier = Modifier.fillMaxWidth(), content = content)
    }
}
