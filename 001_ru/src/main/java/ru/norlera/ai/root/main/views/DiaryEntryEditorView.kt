/*
 * Shows a full-screen diary editor that grows out of a start rectangle to fill its parent when
 * shown and shrinks back into it when hidden. One Animatable progress drives everything: an effect
 * keyed on visible animates it to 1 or 0 and keeps the view composed until closing has finished,
 * and each frame turns that value into the surface's position, size and corner radius. A second
 * effect shows or hides the soft keyboard. The surface hosts MarkdownDiaryEditor, which receives
 * the text, the focus requester and the input-mode callbacks.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.diary_entry_hint
import org.jetbrains.compose.resources.stringResource
import ru.norlera.ai.config.UI
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.prefs.appearance
import kotlin.math.roundToInt

@Composable
fun DiaryEntryEditorView(
    visible: Boolean,
    startRect: Rect?,
    text: String,
    requestKeyboard: Boolean,
    onTextChange: (String) -> Unit,
    onSwitchInputMode: () -> Unit,
    isInputModeSwitchAvailable: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // 0 means the surface sits exactly on the start rectangle and 1 means it covers the whole
    // parent.
    val progress = remember { Animatable(0f) }
    // Stays true until the closing animation has finished
    var isRendered by remember { mutableStateOf(visible) }

    // Restarting on each change of visible cancels any running animation, so it continues from the
    // current progress rather than jumping. If closing is interrupted by visible becoming true
    // again, isRendered = false is never reached and the view stays composed.
    LaunchedEffect(visible) {
        if (visible) {
            isRendered = true
            progress.animateTo(
                targetValue = 1f,
                animationSpec = tween(durationMillis = 260, easing = FastOutSlowInEasing)
            )
        } else if (isRendered) {
            progress.animateTo(
                targetValue = 0f,
                animationSpec = tween(durationMillis = 210, easing = FastOutSlowInEasing)
            )
            isRendered = false
        }
    }

    // While hidden, nothing below is composed, including the focus requester and the keyboard
    // effect.
    if (!isRendered) return

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Focus is requested before show() so the keyboard opens for the editor field. It is hidden
    // both on closing and when keyboard mode is off.
    LaunchedEffect(visible, requestKeyboard) {
        if (!visible) {
            keyboardController?.hide()
        } else if (requestKeyboard) {
            focusRequester.requestFocus()
            keyboardController?.show()
        } else {
            keyboardController?.hide()
        }
    }

    val density = LocalDensity.current
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
    ) {
        val parentWidth = constraints.maxWidth.toFloat()
        val parentHeight = constraints.maxHeight.toFloat()
        val p = progress.value

        // Start rectangles of zero width or height fall back to a flat line across the vertical
        // middle. For a 1080×2000 px parent this is Rect(0, 1000, 1080, 1000).
        val safeStart = startRect?.takeIf { it.width > 0f && it.height > 0f }
            ?: Rect(
                left = 0f,
                top = parentHeight / 2f,
                right = parentWidth,
                bottom = parentHeight / 2f
            )

        // Each edge moves linearly towards the parent's edge. For a start top of 1500 px at p =
        // 0.5, the top is 750 px.
        val animatedRect = Rect(
            left = lerpFloat(safeStart.left, 0f, p),
            top = lerpFloat(safeStart.top, 0f, p),
            right = lerpFloat(safeStart.right, parentWidth, p),
            bottom = lerpFloat(safeStart.bottom, parentHeight, p)
        )

        // The corner radius begins at the app's box shape size, converted from dp to px, and
        // reaches 0 when fully open.
        val shapePx = with(density) { appearance.boxShape.size.dp.toPx() }
        val animatedRadiusPx = lerpFloat(shapePx, 0f, p).coerceAtLeast(0f)

        // The offset is passed as a lambda so it is read during layout and placement. It is
        // remembered per animatedRect, so it is rebuilt whenever the rectangle changes.
        val offsetProvider: Density.() -> IntOffset = remember(animatedRect) {
            {
                IntOffset(
                    x = animatedRect.left.roundToInt(),
                    y = animatedRect.top.roundToInt()
                )
            }
        }
        // The 1 px floor keeps the size valid while the fallback zero-height rectangle is
        // collapsed.
        val widthDp = with(density) { (animatedRect.right - animatedRect.left).coerceAtLeast(1f).toDp() }
        val heightDp = with(density) { (animatedRect.bottom - animatedRect.top).coerceAtLeast(1f).toDp() }

        Surface(
            modifier = Modifier
                .offset(offsetProvider)
                .size(widthDp, heightDp)
                .clip(RoundedCornerShape(with(density) { animatedRadiusPx.toDp() })),
            color = UI.messageColor(MessageType.FROM_USER)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding(),
                contentAlignment = Alignment.TopStart
            ) {
                val placeholder = stringResource(Res.string.diary_entry_hint)
                // The toolbar starts below the top menu button, with 12 dp of space on each side
                // of it.
                val topPadding = 12.dp + TopMenuButtonSize + 12.dp
                // Keyboard mode leaves 24 dp at the bottom, while the other mode reserves 88 dp.
                val bottomPadding = if (requestKeyboard) 24.dp else 88.dp

                MarkdownDiaryEditor(
                    value = text,
                    placeholder = placeholder,
                    focusRequester = focusRequester,
                    toolbarStartPadding = topPadding,
                    isVisible = visible,
                    isKeyboardMode = requestKeyboard,
                    onSwitchInputMode = onSwitchInputMode,
                    isInputModeSwitchAvailable = isInputModeSwitchAvailable,
                    onValueChange = onTextChange,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = bottomPadding)
                )
            }
        }
    }
}

/**
 * Plain linear interpolation with no clamping: fraction 0 gives start and 1 gives end. For
 * example, lerpFloat(100, 0, 0.25) = 75.
 */
private fun lerpFloat(start: Float, end: Float, fraction: Float): Float {
    return start + (end - start) * fraction
}
