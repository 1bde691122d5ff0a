/*
 * Renders a horizontally swipeable row that reports a leftward swipe past a width-relative
 * threshold and then springs back. One Animatable holds the horizontal offset in pixels. The
 * background row receives it, and the foreground row is shifted by it. A pointer-input handler
 * follows the finger that touched down and proceeds only once horizontal touch slop is crossed to
 * the left. It adds each drag delta to the offset and, on release, decides whether to call
 * onEndToStart before animating back to zero.
 */
package ru.norlera.ai.shared.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import ru.norlera.ai.config.UI

@Composable
fun AdvancedSwipeToDismiss(
    modifier: Modifier = Modifier,
    key: Any? = null,
    isGesturesEnabled: Boolean = true,
    onEndToStart: () -> Unit,
    backgroundContent: @Composable RowScope.(swipeState: Animatable<Float, AnimationVector1D>) -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    val swipeState = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // Updated state lets the long-lived gesture coroutine read the latest callback and enabled
    // flag, so the handler does not restart when the caller passes new values.
    val currentOnEndToStartState = rememberUpdatedState(onEndToStart)
    val currentIsGesturesEnabledState = rememberUpdatedState(isGesturesEnabled)

    Box(modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.matchParentSize(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            backgroundContent(swipeState)
        }
        // The offset is supplied as a lambda, so it is read during layout rather than composition.
        val offsetFn: Density.() -> IntOffset = remember(swipeState) {
            { IntOffset(swipeState.value.roundToInt(), 0) }
        }
        val handler = remember(
            currentIsGesturesEnabledState,
            scope,
            swipeState,
            currentOnEndToStartState
        ) {
            PointerInputEventHandler {
                awaitEachGesture {
                    val down = awaitFirstDown(requireUnconsumed = false)

                    var isLeftDrag = false
                    var overSlop = 0f

                    // Only a negative overshoot, meaning a leftward move, marks the gesture and
                    // consumes the change. Rightward slop leaves isLeftDrag false.
                    val slopChange = awaitHorizontalTouchSlopOrCancellation(
                        pointerId = down.id,
                        onTouchSlopReached = { change, over ->
                            if (over < 0) {
                                isLeftDrag = true
                                overSlop = over
                                change.consume()
                            }
                        }
                    )

                    // Cancelled, rightward or disabled gestures end here without moving the row.
                    if (slopChange == null || !isLeftDrag || !currentIsGesturesEnabledState.value) return@awaitEachGesture

                    // Applies the distance already travelled past slop, so an overshoot of -3 px
                    // moves the offset by -3 before the drag loop starts.
                    if (overSlop != 0f) {
                        scope.launch { swipeState.snapTo(swipeState.value + overSlop) }
                    }

                    // Drag cycle
                    do {
                        val event = awaitPointerEvent()
                        // Only the pointer that started the gesture drives the drag, and the loop
                        // ends once that pointer lifts or is missing from an event.
                        val dragEvent = event.changes.firstOrNull { it.id == down.id }
                        if (dragEvent != null && dragEvent.pressed) {
                            val dragAmount = dragEvent.positionChange().x
                            if (dragAmount != 0f) {
                                dragEvent.consume()
                                // Deltas are not clamped, so dragging back right can push the
                                // offset above zero.
                                scope.launch { swipeState.snapTo(swipeState.value + dragAmount) }
                            }
                        }
                    } while (dragEvent?.pressed == true)

                    // Finish: check swipe threshold for dismiss
                    scope.launch {
                        // Uses the size of the pointer-input area. With a width of 400 px and a
                        // threshold of 0.5, the dismiss threshold is -200, so an offset of -250
                        // triggers the callback.
                        val width = this@awaitEachGesture.size.width.toFloat()
                        val current = swipeState.value
                        val dismissThreshold = -width * UI.swipeToDismissThreshold
                        if (current < dismissThreshold) {
                            currentOnEndToStartState.value()
                        }
                        // The callback runs before the row animates back to zero, and the return
                        // animation happens whether or not the swipe dismissed.
                        swipeState.animateTo(0f)
                    }
                }
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .offset(offsetFn)
                .pointerInput(key, handler),
            verticalAlignment = Alignment.Top,
        ) {
            content()
        }
    }
}
