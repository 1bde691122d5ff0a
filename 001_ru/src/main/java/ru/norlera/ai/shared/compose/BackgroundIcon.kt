/*
 * Lays a decorative picture in the bottom-start corner of a full-screen Box and draws the caller's
 * content over it. The bottom inset is chosen from keyboard visibility and passed to the content,
 * so the content can leave the same room the picture uses.
 */
package ru.norlera.ai.shared.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import ru.norlera.ai.config.UI

/**
 * Draws [image] at the bottom start of the screen behind [content]. In keyboard mode the picture
 * is lifted by [UI.backgroundImageSpacer] above the input bar; [content] gets that bottom padding.
 */
@Composable
fun BackgroundIcon(
    image: DrawableResource,
    isKeyboardVisible: Boolean,
    content: @Composable BoxScope.(bottomPadding: Dp) -> Unit,
) {
    // For example, keyboard shown gives UI.backgroundImageSpacer dp, and hidden gives
    // UI.screenPadding dp. The image and the content always get the same value.
    val bottomPadding = if (isKeyboardVisible) UI.backgroundImageSpacer.dp else UI.screenPadding.dp
    Box(Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(image),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .systemBarsPadding()
                .padding(start = UI.backgroundImageStartPadding.dp, bottom = bottomPadding)
                .size(UI.backgroundImageSize.dp),
        )
        // The content is emitted after the Image, so it draws on top of the picture.
        content(bottomPadding)
    }
}
