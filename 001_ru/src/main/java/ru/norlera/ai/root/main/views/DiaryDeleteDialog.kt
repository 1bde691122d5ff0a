/*
 * Shows a modal confirmation for deleting a diary entry, layered over the content beside it. When
 * visible, it fills its parent with a dimmed scrim that dismisses on tap, and centres a card with
 * a message and two buttons. The yes button calls onConfirm, while the no button and the scrim
 * both call onDismiss. The dialog never hides itself: the caller owns the visible flag and must
 * clear it in those callbacks.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.dialog_no
import ralnonex.composeapp.generated.resources.dialog_yes
import ralnonex.composeapp.generated.resources.diary_delete_message

import org.jetbrains.compose.resources.stringResource

import pro.clients.app.shared.compose.buttons.PrimaryButton
import pro.clients.app.shared.compose.texts.TitleText

import ru.norlera.ai.config.UI
import ru.norlera.ai.shared.compose.HorizontalSpacer
import ru.norlera.ai.shared.compose.Spacer

@Composable
fun DiaryDeleteDialog(
    visible: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // When hidden, nothing is composed, so no scrim remains to intercept taps meant for the screen
    // underneath.
    if (!visible) return

    val shape = UI.dialogShape()

    // fillMaxSize lets the scrim cover the whole parent, and zIndex 6 draws this box above
    // siblings in the same parent that have a lower zIndex.
    Box(
        modifier = modifier
            .fillMaxSize()
            .zIndex(6f),
        contentAlignment = Alignment.TopStart
    ) {
        // Dimmed scrim: tapping outside the dialog dismisses it
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDismiss
                )
        )

        // Width is 80% of the parent, capped at 400dp: a 360dp parent gives 288dp, and an 800dp
        // parent gives 640dp, which is capped to 400dp. The endless pointerInput loop makes the
        // card a pointer target, so taps on it reach the card rather than falling through to the
        // scrim's dismiss handler.
        Surface(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.8f)
                .widthIn(max = 400.dp)
                .pointerInput(Unit) { awaitPointerEventScope { while (true) awaitPointerEvent() } }
                .dropShadow(shape) {
                    // Blur radius and offset are given in dp and converted to pixels with the
                    // current density inside the shadow scope.
                    radius = 8.dp.toPx()
                    offset = Offset(0f, 2.dp.toPx())
                    color = Color.Black
                    alpha = 0.22f
                },
            shape = shape,
            color = UI.dialogBackgroundColor()
        ) {
            // The 16dp padding applies on all sides, and the Spacer calls add extra vertical gaps
            // around the message and the buttons.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(8)
                TitleText(
                    text = stringResource(Res.string.diary_delete_message),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                    textAlign = TextAlign.Center,
                )
                Spacer(16)
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both buttons take weight 1, so they split the row width equally after the
                    // 8dp spacer.
                    PrimaryButton(
                        Modifier.weight(1f),
                        stringResource(Res.string.dialog_yes),
                        color = MaterialTheme.colorScheme.error,
                        onClicked = onConfirm,
                    )
                    HorizontalSpacer(8)
                    // This outlined button shares onDismiss with the scrim, so both ways of
                    // cancelling behave the same.
                    PrimaryButton(
                        Modifier.weight(1f),
                        stringResource(Res.string.dialog_no),
                        color = MaterialTheme.colorScheme.primary,
                        isBorder = true,
                        onClicked = onDismiss,
                    )
                }
                Spacer(8)
            }
        }
    }
}
