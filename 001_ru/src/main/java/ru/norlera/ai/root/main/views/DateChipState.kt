/*
 * Holds observable state for a floating date chip and derives a touch threshold from the chip's
 * measured bottom edge. Only the date can be written from outside the module; the flags and the
 * placement are set internally.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate

@Stable
public class DateChipState internal constructor(
    private val density: Density,
    private val defaultChipBottom: Dp,
) {
    public var topVisibleDate: LocalDate? by mutableStateOf<LocalDate?>(null)
    public var isVisible: Boolean by mutableStateOf(false)
        internal set
    public var isAtBottom: Boolean by mutableStateOf(true)
        internal set
    public var scrollMoves: Int by mutableStateOf(0)
        internal set

    /**
     * Zero means the chip has not been placed yet.
     */
    private var chipBottomPx: Int by mutableStateOf(0)

    // Falls back to the default chip bottom until the chip has been placed.
    public val touchLevelPx: Int
        get() = with(density) {
            // With density 2 and a placed bottom of 100px: 50dp minus 6dp is 44dp, which rounds to
            // 88px.
            val chipBottom = if (chipBottomPx > 0) chipBottomPx.toDp() else defaultChipBottom
            (chipBottom - 6.dp).roundToPx()
        }

    internal fun onChipPlaced(bottomPx: Int) {
        // Non-positive measurements are ignored, so once a value is placed it never drops back to
        // the default.
        if (bottomPx > 0) {
            chipBottomPx = bottomPx
        }
    }
}
