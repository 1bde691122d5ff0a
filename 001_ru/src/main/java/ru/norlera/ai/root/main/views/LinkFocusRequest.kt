/*
 * Delays focusing the link field until the link bar's transition has settled open, by watching
 * that transition state as a snapshot flow.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.flow.first

class LinkFocusRequest(
    private val linkFocusRequester: FocusRequester,
    private val linkBarState: MutableTransitionState<Boolean>
) {
    /**
     * True only when the transition is idle and open; while it is animating, this reads false.
     */
    private val linkBarSettledOpen = snapshotFlow {
        if (!linkBarState.isIdle) return@snapshotFlow false
        linkBarState.currentState
    }

    // Waits until the link bar has finished expanding, then focuses the link field.
    suspend fun run() {
        linkBarSettledOpen.first { it }
        linkFocusRequester.requestFocus()
    }
}
