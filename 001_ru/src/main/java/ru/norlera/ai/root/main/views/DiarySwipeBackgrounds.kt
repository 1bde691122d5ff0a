/*
 * Supplies the swipe-to-dismiss background content used by diary rows: one lambda for the newest
 * plate and one for ordinary entries.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import pro.clients.app.shared.compose.swipedBox.SwipeToDismissBoxBackground

/**
 * Both lambdas draw the same swipe background from the live swipe offset. Keeping them in an
 * object means one shared instance instead of a new lambda on each recomposition.
 */
internal object DiarySwipeBackgrounds {
  /**
   * The Animatable is passed through itself, not its current value, so the background reads the
   * offset on its own.
   */
  val newestPlate: @Composable (RowScope.(Animatable<Float, AnimationVector1D>) -> Unit) = {
      swipeState: Animatable<Float, AnimationVector1D> ->
    SwipeToDismissBoxBackground(swipeState)
  }

  /**
   * It has the same body as newestPlate but is a separate value, so either row kind can change its
   * background alone.
   */
  val entry: @Composable (RowScope.(Animatable<Float, AnimationVector1D>) -> Unit) = {
      swipeState: Animatable<Float, AnimationVector1D> ->
    SwipeToDismissBoxBackground(swipeState)
  }
}
