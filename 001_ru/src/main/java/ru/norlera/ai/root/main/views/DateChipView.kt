/*
 * Drives a floating date chip over a scrolling list. rememberDateChipState watches the
 * LazyListState's first visible index and offset, shows the chip and counts a move on each change,
 * and a second effect hides the chip after a delay once the count stops changing. DateChipOverlay
 * reads that shared state to fade the chip in at the top center below the system bars, and reports
 * the chip's measured bottom edge back to it.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.delay
import kotlinx.datetime.LocalDate
import ru.norlera.ai.config.UI
import kotlin.math.roundToInt

@Composable
fun rememberDateChipState(
  listState: LazyListState,
  onScrollPositionChanged: (firstVisibleIndex: Int, firstVisibleScrollOffset: Int) -> Unit = { _, _ -> },
): DateChipState {
  val density = LocalDensity.current
  // Expected chip bottom before any measurement: top system bar inset plus the chip's top padding
  // plus its height.
  val defaultChipBottom = WindowInsets.systemBars.asPaddingValues().calculateTopPadding() +
    UI.dateChipTopPadding.dp +
    UI.dateChipHeight()
  // Keyed on density and that bottom, so an inset or density change builds a fresh state.
  val state = remember(listState, density, defaultChipBottom) {
    DateChipState(
      density,
      defaultChipBottom,
    )
  }
  // Lets the collector below always call the newest callback without restarting its effect.
  val onScrollPositionChangedState = rememberUpdatedState(onScrollPositionChanged)

  LaunchedEffect(state, listState) {
    var previousFirstVisibleItemIndex = 0
    var previousFirstVisibleItemScrollOffset = 0
    snapshotFlow { listState.firstVisibleItemIndex to listState.firstVisibleItemScrollOffset }
      .collect { (firstVisibleItemIndex, firstVisibleItemScrollOffset) ->
        state.isAtBottom = firstVisibleItemIndex == 0 && firstVisibleItemScrollOffset == 0
        // Only a real position change shows the chip; a list that starts at (0, 0) matches the
        // initial previous values, so its first emission leaves the chip hidden.
        if (firstVisibleItemIndex != previousFirstVisibleItemIndex ||
          firstVisibleItemScrollOffset != previousFirstVisibleItemScrollOffset
        ) {
          state.isVisible = true
          // Each move changes the key of the hide effect, cancelling its pending delay, so the
          // chip disappears only after UI.dateChipHideDelayMs without movement.
          state.scrollMoves++
        }
        onScrollPositionChangedState.value(firstVisibleItemIndex, firstVisibleItemScrollOffset)
        previousFirstVisibleItemIndex = firstVisibleItemIndex
        previousFirstVisibleItemScrollOffset = firstVisibleItemScrollOffset
      }
  }

  // Hides the chip once scrolling has been idle for a while
  LaunchedEffect(state, state.scrollMoves) {
    // Zero means no scroll has happened yet, so there is nothing to hide.
    if (state.scrollMoves == 0) return@LaunchedEffect
    delay(UI.dateChipHideDelayMs)
    state.isVisible = false
  }

  return state
}

@Composable
fun BoxScope.DateChipOverlay(
  state: DateChipState,
  date: LocalDate?,
  modifier: Modifier = Modifier,
) {
  AnimatedVisibility(
    modifier = modifier
      .align(Alignment.TopCenter)
      .systemBarsPadding()
      .padding(top = UI.dateChipTopPadding.dp)
      .zIndex(3f),
    visible = state.isVisible && date != null && !state.isAtBottom,
    enter = fadeIn(tween(durationMillis = UI.dateChipFadeInDuration)),
    exit = fadeOut(tween(durationMillis = UI.dateChipFadeOutDuration)),
  ) {
    val currentDate = date
    if (currentDate != null) {
      DateSeparatorView(
        date = currentDate,
        modifier = Modifier.onGloballyPositioned { coordinates ->
          val bottomY = (coordinates.positionInRoot().y + coordinates.size.height).roundToInt()
          state.onChipPlaced(bottomY)
        },
      )
    }
  }
}
