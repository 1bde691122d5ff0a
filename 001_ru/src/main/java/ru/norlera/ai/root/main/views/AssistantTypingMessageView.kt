/*
 * Draws the assistant's "typing" bubble: a response-colored Surface holding animated TypingDots.
 * The bubble takes its width fraction, paddings, elevation and corner radius from UI and
 * appearance. The full-width outer Box with CenterStart alignment keeps the narrower bubble at the
 * start edge.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import ru.norlera.ai.config.UI
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.prefs.appearance

@Composable
fun AssistantTypingMessageView(modifier: Modifier = Modifier) {
    // Read here in composition because drawMessageShape takes density as a parameter rather than
    // reading it itself.
    val density = LocalDensity.current
    val contentMinHeight = UI.messageSingleTextLineHeight()

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(fraction = UI.messageItemWidthFraction)
                .padding(horizontal = UI.messageItemHorizontalExternalPadding.dp, vertical = UI.messageItemVerticalExternalPadding.dp),
            color = UI.messageColor(MessageType.RESPONSE_TEXT),
            shape = drawMessageShape(
                density = density,
                cornerRadius = appearance.boxShape.size,
                isFromUser = false,
            ),
            shadowElevation = UI.messageItemElevation.dp,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(all = UI.messageItemInternalPadding.dp)
                    .heightIn(min = contentMinHeight),
                contentAlignment = Alignment.CenterStart
            ) {
                TypingDots()
            }
        }
    }
}
