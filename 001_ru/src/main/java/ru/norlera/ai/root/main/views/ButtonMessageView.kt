/*
 * Renders a chat message whose text holds a JSON button payload as a list item. ButtonMessageView
 * decodes the text and passes it to a single-choice or polar-choice view. The single-choice view
 * shows an optional markdown question bubble above a column of full-width buttons. Every click
 * goes through the one callback passed down, with the message, the button's command, the text to
 * send and the button's metadata.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.serialization.json.Json
import pro.clients.app.shared.compose.buttons.PrimaryButton
import pro.clients.app.shared.compose.texts.MarkdownText
import ru.norlera.ai.config.UI
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageButtonsPayload
import ru.norlera.ai.prefs.appearance

@Composable
fun LazyItemScope.ButtonMessageView(
    message: Message,
    onButtonClicked: (Message, Command, String, Map<String, String>) -> Unit
) {
    // If the text is not a valid payload, the composable returns before drawing anything, so the
    // message takes up no visible row.
    val payload = runCatching {
        Json.decodeFromString<MessageButtonsPayload>(message.text)
    }.getOrNull() ?: return

    // Each payload variant gets its own view, and the message and callback are passed on
    // unchanged.
    when (payload) {
        is MessageButtonsPayload.SingleChoice -> {
            SingleChoiceMessageView(
                message = message,
                payload = payload,
                onButtonClicked = onButtonClicked
            )
        }
        is MessageButtonsPayload.PolarChoice -> {
            PolarChoiceMessageView(
                message = message,
                payload = payload,
                onButtonClicked = onButtonClicked
            )
        }
    }
}

/**
 * The colon is looked for only in the first line, but the index also holds for the whole text
 * because the first line is its prefix. For example, "Pick one:\nA or B" gives "**Pick one:**\n\nA
 * or B", and "Ok?" stays as it is.
 */
fun formatQuestionMarkdown(text: String, centerBody: Boolean = false): String {
    val firstLine = text.substringBefore('\n')
    val colonIndex = firstLine.indexOf(':')
    return if (colonIndex != -1) {
        // The header keeps the colon. The body is trimmed, so the whitespace or newline after the
        // colon is dropped.
        val header = text.take(colonIndex + 1)
        val body = text.substring(colonIndex + 1).trim()
        // Centred output joins header and body with a single newline and wraps the body in a
        // center tag.
        if (centerBody) {
            "**$header**\n<center>$body</center>"
        } else {
            "**$header**\n\n$body"
        }
    } else {
        // With no colon, there is no bold header, and the whole text is centred only if requested.
        if (centerBody) {
            "<center>$text</center>"
        } else {
            text
        }
    }
}

@Composable
private fun LazyItemScope.SingleChoiceMessageView(
    message: Message,
    payload: MessageButtonsPayload.SingleChoice,
    onButtonClicked: (Message, Command, String, Map<String, String>) -> Unit
) {
    // The bubble and the buttons share one colour, so they read as a single block.
    val messageColor = UI.messageColor(message.type)
    val density = LocalDensity.current
    val cornerRadius = appearance.boxShape.size
    
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(UI.messageItemWidthFraction)
                .padding(horizontal = UI.messageItemHorizontalExternalPadding.dp, vertical = UI.messageItemVerticalExternalPadding.dp),
            verticalArrangement = Arrangement.spacedBy(UI.messageButtonGap.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // An empty question skips the bubble, and the buttons then start at the top of the
            // column.
            if (payload.text.isNotEmpty()) {
                // Only the top corners are rounded, so the bubble's square bottom edge meets the
                // button stack below it.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(
                        topStart = cornerRadius.dp,
                        topEnd = cornerRadius.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    ),
                    color = messageColor,
                    shadowElevation = UI.messageItemElevation.dp
                ) {
                    MarkdownText(
                        text = formatQuestionMarkdown(payload.text),
                        modifier = Modifier.padding(UI.messageItemInternalPadding.dp)
                    )
                }
            }
            // Row grouping is discarded, so each button gets its own full-width line in payload
            // order.
            val allButtons = payload.rows.flatMap { it.buttons }
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(UI.messageButtonGap.dp),
                horizontalAlignment = Alignment.Start
            ) {
                allButtons.forEachIndexed { index, button ->
                    val isLastButton = index == allButtons.lastIndex
                    val isSingleButton = allButtons.size == 1
                    
                    // Only the final button gets the shape from drawLastChoiceButtonShape. Earlier
                    // buttons are square, so the stack closes at the bottom.
                    val shape = if (isSingleButton || isLastButton) {
                        drawLastChoiceButtonShape(density, appearance.boxShape.size)
                    } else {
                        // Middle buttons as rectangle
                        RoundedCornerShape(0.dp)
                    }
                    
                    // The click lambda is remembered per callback, message and button, so it is
                    // rebuilt only when one of them changes.
                    val onClick = remember(onButtonClicked, message, button) {
                        {
                            onButtonClicked(
                                message, 
                                button.command, 
                                button.sendText ?: button.text,
                                button.metadata
                            )
                        }
                    }
                    
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = button.text,
                        color = messageColor,
                        shape = shape,
                        onClicked = onClick
                    )
                }
            }
        }
    }
}
