/*
 * Draws the live dictation text as a right-aligned, user-style message bubble, and shows an
 * animated placeholder instead while the text is blank.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import pro.clients.app.shared.compose.texts.TitleText
import ru.norlera.ai.config.UI
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.prefs.appearance

/**
 * Пузырь предпросмотра диктовки: та же форма и фон, что у сообщения пользователя
 * ([MessageType.FROM_USER], [UI.messageColor]); пустой текст — три точки [TypingDots].
 */
@Composable
fun DictationPreviewView(
    text: String,
    modifier: Modifier = Modifier,
    isRecognizing: Boolean = false,
) {
    // The bubble outline is built from the current density and the box size in the appearance
    // settings.
    val density = LocalDensity.current
    // A minimum of one text line's height keeps the bubble from collapsing when it switches
    // between the dots and a short text.
    val contentMinHeight = UI.messageSingleTextLineHeight()
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // The bubble takes 82% of the row width, and the outer CenterEnd alignment pushes it to
        // the right edge. For example, on a 400 dp row it is about 328 dp wide, including its 16
        // dp side padding.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.82f)
                .padding(horizontal = 16.dp, vertical = 6.dp),
            color = UI.messageColor(MessageType.FROM_USER),
            shape = drawMessageShape(density, appearance.boxShape.size, true),
            shadowElevation = 1.dp,
        ) {
            Box(
                modifier = Modifier
                    .padding(12.dp)
                    .heightIn(min = contentMinHeight),
                contentAlignment = Alignment.CenterStart,
            ) {
                // isBlank is used, so whitespace-only text such as " " still shows the dots.
                if (text.isBlank()) {
                    TypingDots()
                } else {
                    TitleText(
                        text = text,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
        }
    }
}
