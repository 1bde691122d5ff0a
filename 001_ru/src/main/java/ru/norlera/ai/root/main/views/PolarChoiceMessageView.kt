/*
 * Renders a polar-choice chat message as a vertical stack in the message colour: an optional
 * question block, one paw button per choice, and a closing label for the far end of the scale. The
 * number of paws on each button grows with its distance from the middle of the choices list.
 * Tapping a button reports the owning message, Command.SendChoiceToAI and that choice's string
 * through onButtonClicked, with an empty parameter map. PawScaleButton draws each button, and
 * drawLastChoiceButtonShape supplies the closing label's shape.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.pets
import pro.clients.app.shared.compose.icons.SimpleIcon
import pro.clients.app.shared.compose.texts.MarkdownText
import ru.norlera.ai.config.UI
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageButtonsPayload
import ru.norlera.ai.prefs.appearance
import kotlin.math.abs

/**
 * It is an extension on LazyItemScope, so it can only be called from inside a lazy list item.
 */
@Composable
fun LazyItemScope.PolarChoiceMessageView(
    message: Message,
    payload: MessageButtonsPayload.PolarChoice,
    onButtonClicked: (Message, Command, String, Map<String, String>) -> Unit,
) {
    val messageColor = UI.messageColor(message.type)
    // The shape size is used as a dp radius for the question block's top corners and is also
    // handed to drawLastChoiceButtonShape.
    val cornerRadius = appearance.boxShape.size
    // Density is a composition local, so it must be read here in composable scope before being
    // passed to the shape builder.
    val density = LocalDensity.current
    
    // The outer box fills the row and pins the narrower column to the start edge.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(UI.messageItemWidthFraction)
                .padding(horizontal = UI.messageItemHorizontalExternalPadding.dp, vertical = UI.messageItemVerticalExternalPadding.dp),
            verticalArrangement = Arrangement.spacedBy(UI.messageButtonGap.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Текст вопроса
            if (payload.text.isNotEmpty()) {
                // Only the top corners are rounded and the bottom edge is square, so the block
                // sits flush against the square-cornered buttons below.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(
                        topStart = cornerRadius.dp,
                        topEnd = cornerRadius.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp,
                    ),
                    color = messageColor,
                    shadowElevation = UI.messageItemElevation.dp,
                ) {
                    MarkdownText(
                        formatQuestionMarkdown(payload.text, true),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(UI.messageItemInternalPadding.dp),
                    )
                }
            }
            
            // Кнопки с лапками: чем дальше от центра шкалы, тем больше лапок
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(UI.messageButtonGap.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The center is a fractional index. With 5 choices it is 2.0 and the paws are
                // 3,2,1,2,3. With 4 choices it is 1.5, and truncating the distances
                // 1.5,0.5,0.5,1.5 gives paws 2,1,1,2. An empty list draws no buttons.
                val center = (payload.choices.size - 1) / 2.0
                payload.choices.forEachIndexed { index, choice ->
                    val paws = abs(index - center).toInt() + 1
                    // Each button has square corners, so the stack reads as one continuous card
                    // between the question and the far-pole label.
                    PawScaleButton(
                        modifier = Modifier.fillMaxWidth(),
                        pawCount = paws,
                        color = messageColor,
                        shape = RoundedCornerShape(0.dp),
                        elevation = UI.messageItemElevation.dp,
                        onClicked = {
                            onButtonClicked(
                                message,
                                Command.SendChoiceToAI,
                                choice,
                                emptyMap(),
                            )
                        },
                    )
                }
            }
            
            // Текст дальнего конца шкалы
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = drawLastChoiceButtonShape(density, cornerRadius),
                color = messageColor,
                shadowElevation = UI.messageItemElevation.dp,
            ) {
                // The far-pole label is drawn whether or not it is empty, unlike the question
                // text, which is skipped when empty.
                MarkdownText(
                    formatQuestionMarkdown(payload.farPoleLabel, true),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(UI.messageItemInternalPadding.dp),
                )
            }
        }
    }
}

/**
 * Draws one clickable scale button whose only content is a centred row of pawCount paw icons.
 */
@Composable
private fun PawScaleButton(
    modifier: Modifier = Modifier,
    pawCount: Int,
    color: Color,
    shape: Shape,
    elevation: Dp,
    onClicked: () -> Unit,
) {
    // Passing onClick makes the whole surface, padding included, the tap target.
    Surface(
        onClick = onClicked,
        modifier = modifier,
        shape = shape,
        color = color,
        shadowElevation = elevation,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = UI.pawButtonVerticalPadding.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The row wraps its icons instead of filling the width, so the surrounding box centres
            // the group of paws.
            Row(
                horizontalArrangement = Arrangement.spacedBy(UI.pawIconGap.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // A count of zero or less draws no icons. The caller above always passes at least
                // 1.
                repeat(pawCount) {
                    SimpleIcon(
                        Res.drawable.pets,
                        MaterialTheme.colorScheme.onSurface,
                        UI.smallIconSize,
                    )
                }
            }
        }
    }
}
