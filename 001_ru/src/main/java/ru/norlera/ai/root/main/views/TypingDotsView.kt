/*
 * Draws an animated typing indicator: a row of small circular dots that each brighten and rise,
 * then dim and sink, without end. Row placement, spacing, dot size and lift height come from UI
 * settings, while the dot count, timing and minimum opacity come from the constants below. Each
 * dot owns its own infinite transition, so the dots animate independently apart from their start
 * delay.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.norlera.ai.config.UI

private const val TypingDotCount = 3
private const val TypingDotDurationMillis = 600
private const val TypingDotStaggerMillis = 150
/**
 * The lowest opacity a dot reaches, so resting dots stay faintly visible instead of disappearing.
 */
private const val TypingDotMinAlpha = 0.25f

@Composable
fun TypingDots(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.onSurface
) {
    Row(
        modifier = modifier.offset(x = UI.typingDotOffsetX.dp, y = UI.typingDotOffsetY.dp),
        horizontalArrangement = Arrangement.spacedBy(UI.typingDotSpacing.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The index is passed down because it sets each dot's start delay: with three dots the
        // delays are 0, 150 and 300 ms.
        repeat(TypingDotCount) { index ->
            TypingDot(index = index, color = color)
        }
    }
}

@Composable
private fun TypingDot(
    index: Int,
    color: Color
) {
    val transition = rememberInfiniteTransition(label = "typingDots")
    // Each dot starts later than the one before it, so the pulse runs across the row.
    val animationSpec = infiniteRepeatable<Float>(
        animation = tween(
            durationMillis = TypingDotDurationMillis,
            delayMillis = index * TypingDotStaggerMillis,
            easing = LinearEasing
        ),
        repeatMode = RepeatMode.Reverse
    )

    // Alpha and lift share one spec, so a dot is brightest exactly when it sits highest, and
    // RepeatMode.Reverse makes both values run back down rather than jump back to their start.
    val dotAlpha by transition.animateFloat(
        initialValue = TypingDotMinAlpha,
        targetValue = 1f,
        animationSpec = animationSpec,
        label = "typingDotAlpha"
    )
    val lift by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = animationSpec,
        label = "typingDotLift"
    )

    Box(
        modifier = Modifier
            .offset(y = (-UI.typingDotLift * lift).dp)
            .size(UI.typingDotSize.dp)
            .alpha(dotAlpha)
            .background(color = color, shape = CircleShape)
    )
}
