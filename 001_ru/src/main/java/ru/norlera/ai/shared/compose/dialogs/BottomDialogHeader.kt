/*
 * Renders the title area of a bottom dialog in one of two forms chosen by isFullScreen. In the
 * sheet form it stacks the drag handle above a centred title. In the full-screen form it drops the
 * handle and gives the column a background, a status-bar inset and a fixed height.
 */
package ru.norlera.ai.shared.compose.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import pro.clients.app.shared.compose.texts.TitleText

import ru.norlera.ai.config.UI

@Composable
fun BottomDialogHeader(
    modifier: Modifier = Modifier,
    title: String,
    isFullScreen: Boolean,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .let {
                // Full-screen dialogs get a coloured header below the status bar
                if (isFullScreen) {
                    // The background comes before statusBarsPadding so the colour also fills
                    // behind the status bar, and the fixed height then counts only the area below
                    // it.
                    it
                        .background(UI.dialogHeaderColor())
                        .statusBarsPadding()
                        .height(UI.bottomDialogHeaderHeight.dp)
                } else {
                    // Without full screen the column only wraps its content.
                    it
                }
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the non-full-screen form shows the handle.
        if (!isFullScreen) {
            BottomDialogDragHandle()
        }

        TitleText(
            text = title,
            isSingleLine = true,
            textAlign = TextAlign.Center
        )
    }
}
