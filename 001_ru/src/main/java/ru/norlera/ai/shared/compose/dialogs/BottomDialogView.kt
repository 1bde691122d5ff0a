/*
 * Renders a dialog component's state as a full-height modal bottom sheet that recomposes whenever
 * that state changes. The state's title and full-screen flag feed the header shown in the
 * drag-handle slot, and the caller's content receives the current state plus a callback that
 * pushes edited state back into the component. A confirm button sits below the content only while
 * the state carries a confirm button. Dismissing the sheet calls the component's cancel handler,
 * and pressing the button calls its confirm handler.
 */
package ru.norlera.ai.shared.compose.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import pro.clients.app.shared.compose.AnimatedSwitchContent
import pro.clients.app.shared.compose.buttons.PrimaryButton
import ru.norlera.ai.config.UI
import ru.norlera.ai.shared.base.BaseDialogComponent
import ru.norlera.ai.shared.base.BaseDialogState
import ru.norlera.ai.utils.consumeVerticalDragGestures
import ru.norlera.ai.utils.getText

/**
 * Generic so callers get their concrete state type T in the content lambda, not the base dialog
 * state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T : BaseDialogState, D : BaseDialogComponent<T>> BottomDialogView(
    dialogComponent: D?,
    content: @Composable ColumnScope.(T, (T) -> Unit) -> Unit,
) {
    // A null component composes nothing, so the sheet leaves composition as soon as the caller
    // clears the component.
    dialogComponent ?: return

    // Subscribing turns the component's observable state into Compose state, so each new state
    // value triggers recomposition.
    val state by dialogComponent.state.subscribeAsState()

    // With skipPartiallyExpanded set, the sheet has no half-open stop and opens straight to full
    // expansion.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )

    // The dismiss lambda is remembered per component, so it stays the same instance across
    // recompositions until a different component is passed.
    ModalBottomSheet(
        onDismissRequest = remember(dialogComponent) { { dialogComponent.onCancelSelection() } },
        modifier = Modifier.widthIn(max = UI.bottomDialogMaxWidth.dp),
        sheetState = sheetState,
        shape = UI.bottomDialogShape(),
        containerColor = UI.dialogBackgroundColor(),
        contentColor = contentColorFor(UI.dialogBackgroundColor()),
        dragHandle = {
            val fullScreen = state.isFullScreen
            BottomDialogHeader(
                title = state.title,
                isFullScreen = fullScreen
            )
        },
        contentWindowInsets = { WindowInsets() },
        content = {
            Column(modifier = Modifier.weight(1f, fill = false).consumeVerticalDragGestures()) {
                // The content gets the current state and a remembered callback that hands each new
                // T to the component's update.
                content(state, remember(dialogComponent) { { dialogComponent.update(it) } })
            }

            AnimatedSwitchContent(
                condition = state.confirmButton != null,
                modifier = Modifier.fillMaxWidth(),
            ) {
                PrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth(UI.bottomDialogButtonFraction)
                        .navigationBarsPadding()
                        .padding(vertical = UI.bottomDialogButtonVerticalPadding.dp)
                        .align(Alignment.CenterHorizontally),
                    text = state.confirmButton?.label.getText(),
                    color = if (state.confirmButton?.isErrorColor == true) {
                        // The error color is used only when isErrorColor is explicitly true; a
                        // false flag or a missing button falls back to primaryContainer.
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.primaryContainer
                    },
                    isEnabled = state.confirmButton != null,
                    onClicked = remember(dialogComponent) { { dialogComponent.onConfirmSelection() } }
                )
            }
        },
    )
}
