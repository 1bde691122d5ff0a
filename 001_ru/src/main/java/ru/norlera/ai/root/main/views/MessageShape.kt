/*
 * Builds Compose Shape outlines for chat bubbles: a rounded rectangle with a curved tail at the
 * bottom right for the user's messages and at the bottom left otherwise, plus a square-topped
 * variant with a left tail. The public functions convert dp sizes to pixels once with the given
 * Density and hand them to GenericShape lambdas. Each lambda traces the outline clockwise from the
 * top left and closes it. Every tail lies outside the size the shape is given.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * These are the half-width and half-height of the oval the tail curve follows; at density 2 they
 * become 32 px and 48 px.
 */
private const val TAIL_WIDTH_DP = 16
private const val TAIL_HEIGHT_DP = 24

/**
 * cornerRadius is in dp. True picks the right-tail outline and false the left-tail one. Pixel
 * sizes are fixed at call time, so a density change needs a new call.
 */
fun drawMessageShape(
    density: Density,
    cornerRadius: Int,
    isFromUser: Boolean
): Shape {
    // toPx multiplies by density, so 12 dp at density 2.0 gives 24 px.
    val radiusPx = with(density) { cornerRadius.dp.toPx() }
    val tailWidth = with(density) { TAIL_WIDTH_DP.dp.toPx() }
    val tailHeightPx = with(density) { TAIL_HEIGHT_DP.dp.toPx() }

    return if (isFromUser) {
        messageShapeWithRightTail(radiusPx, tailWidth, tailHeightPx)
    } else {
        messageShapeWithLeftTail(radiusPx, tailWidth, tailHeightPx)
    }
}

fun drawLastChoiceButtonShape(
    density: Density,
    cornerRadius: Int
): Shape {
    val radiusPx = with(density) { cornerRadius.dp.toPx() }
    val tailWidth = with(density) { TAIL_WIDTH_DP.dp.toPx() }
    val tailHeightPx = with(density) { TAIL_HEIGHT_DP.dp.toPx() }

    // The layout-direction argument is ignored, so the tail stays on the left in right-to-left
    // layouts; only the bottom right corner is rounded.
    return GenericShape { size, _ ->
        moveTo(0f, 0f) // Top left
        lineTo(size.width, 0f) // Top right
        lineTo(size.width, size.height - radiusPx) // Right

        // Bottom right corner
        arcTo(
            rect = Rect(size.width - radiusPx * 2, size.height - radiusPx * 2, size.width, size.height),
            startAngleDegrees = 0f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        // Bottom edge to tail start
        lineTo(-tailWidth, size.height)

        // Tail curve
        arcTo(
            rect = Rect(-tailWidth * 2, size.height - tailHeightPx * 2, 0f, size.height),
            startAngleDegrees = 90f,
            sweepAngleDegrees = -90f,
            forceMoveTo = false
        )

        // The tail arc ends at (0, height - tailHeight), so close draws the left edge straight up
        // to (0, 0).
        close()
    }
}

/**
 * The tail arc follows an oval centred at (width + tailWidth, height - tailHeight), so the bottom
 * edge starts tailWidth px right of the box. With a 24 px radius and a 48 px tail height, the
 * right edge is straight only when height exceeds 72 px.
 */
private fun messageShapeWithRightTail(
    radiusPx: Float,
    tailWidth: Float,
    tailHeightPx: Float
): Shape {
    return GenericShape { size, _ ->
        moveTo(0f, radiusPx)

        // Top left corner
        arcTo(
            rect = Rect(0f, 0f, radiusPx * 2, radiusPx * 2),
            startAngleDegrees = 180f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        // Top edge
        lineTo(size.width - radiusPx, 0f)

        // Top right corner
        arcTo(
            rect = Rect(size.width - radiusPx * 2, 0f, size.width, radiusPx * 2),
            startAngleDegrees = 270f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        // Right edge to tail start
        lineTo(size.width, size.height - tailHeightPx)

        // Tail curve
        arcTo(
            rect = Rect(size.width, size.height - tailHeightPx * 2, size.width + tailWidth * 2, size.height),
            startAngleDegrees = 180f,
            sweepAngleDegrees = -90f,
            forceMoveTo = false
        )

        // Bottom edge to bottom-left corner
        lineTo(radiusPx, size.height)

        // Bottom left corner
        arcTo(
            rect = Rect(0f, size.height - radiusPx * 2, radiusPx * 2, size.height),
            startAngleDegrees = 90f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        // Closes from the end of the bottom-left arc at (0, height - radius) back to the start at
        // (0, radius).
        close()
    }
}

/**
 * There is no bottom-left corner. The bottom edge runs to x = -tailWidth, and the tail arc,
 * centred at (-tailWidth, height - tailHeight), rises to (0, height - tailHeight). close then
 * draws the left edge up to (0, radius).
 */
private fun messageShapeWithLeftTail(
    radiusPx: Float,
    tailWidth: Float,
    tailHeightPx: Float
): Shape {
    return GenericShape { size, _ ->
        moveTo(0f, radiusPx)

        // Top left corner
        arcTo(
            rect = Rect(0f, 0f, radiusPx * 2, radiusPx * 2),
            startAngleDegrees = 180f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        // Top edge
        lineTo(size.width - radiusPx, 0f)

        // Top right corner
        arcTo(
            rect = Rect(size.width - radiusPx * 2, 0f, size.width, radiusPx * 2),
            startAngleDegrees = 270f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        // Right edge
        lineTo(size.width, size.height - radiusPx)

        // Bottom right corner
        arcTo(
            rect = Rect(size.width - radiusPx * 2, size.height - radiusPx * 2, size.width, size.height),
            startAngleDegrees = 0f,
            sweepAngleDegrees = 90f,
            forceMoveTo = false
        )

        // Bottom edge to tail start
        lineTo(-tailWidth, size.height)

        // Tail curve
        arcTo(
            rect = Rect(-tailWidth * 2, size.height - tailHeightPx * 2, 0f, size.height),
            startAngleDegrees = 90f,
            sweepAngleDegrees = -90f,
            forceMoveTo = false
        )

        close()
    }
}
