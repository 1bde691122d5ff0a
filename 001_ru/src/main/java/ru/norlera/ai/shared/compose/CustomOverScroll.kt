/*
 * Adds a vertical rubber-band overscroll to scrollable content on every platform except Desktop. A
 * nested-scroll connection tracks the raw overscroll amount in an Animatable, changing it from
 * scroll deltas and animating it back to zero on fling. A snapshot flow reshapes that raw amount
 * through a cubic easing scaled by the measured height into the offset actually drawn. The height
 * comes from onSizeChanged, which is applied before the offset in the modifier chain.
 */
package ru.norlera.ai.shared.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlinx.coroutines.launch
import ru.norlera.ai.prefs.DevicePlatform
import ru.norlera.ai.prefs.device
import ru.norlera.ai.utils.divideBy

@Composable
fun Modifier.customOverscroll(
    animationSpec: SpringSpec<Float> = spring(stiffness = 200f),
): Modifier {
    // Desktop gets the modifier back unchanged, so none of the state below is created there.
    if (device.platform == DevicePlatform.Desktop) return this
    val overscrollAmountAnimatable = remember { Animatable(0f) }
    // Height in pixels. It starts at 1 so the easing math has a nonzero scale before the first
    // measurement.
    var length by remember { mutableFloatStateOf(1f) }
    val scope = rememberCoroutineScope()
    val customEasing = CubicBezierEasing(
        0.5f, //x1
        0.5f, //y1
        1.00f,
        0.25f,
    )
    var animatedOverscrollAmount by remember { mutableFloatStateOf(0f) }
    // The collector runs for the life of the composition, so it keeps the easing and the length
    // state from the first composition.
    LaunchedEffect(Unit) {
        snapshotFlow { overscrollAmountAnimatable.value }.collect {
            animatedOverscrollAmount =
                customEasing.transform(it divideBy (length * 1.5f)) * length
        }
    }
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // While already overscrolled, a user scroll moves the overscroll back toward zero
                // and reports the whole delta as consumed, so the child does not scroll until the
                // overscroll is gone.
                return if (overscrollAmountAnimatable.value != 0f && source != NestedScrollSource.SideEffect) {
                    scope.launch {
                        // snapTo runs in a launched coroutine, so the value changes after this
                        // callback returns.
                        overscrollAmountAnimatable.snapTo(calculateOverscroll(overscrollAmountAnimatable, available))
                    }
                    available
                } else {
                    super.onPreScroll(available, source)
                }
            }
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                scope.launch {
                    // Whatever the child left over grows the overscroll. Returning Zero reports
                    // none of it as consumed.
                    overscrollAmountAnimatable.snapTo(calculateOverscroll(overscrollAmountAnimatable, available))
                }
                return Offset.Zero
            }
            override suspend fun onPreFling(available: Velocity): Velocity {
                val availableVelocity = available.y
                return if (overscrollAmountAnimatable.value != 0f && availableVelocity != 0f) {
                    val previousSign = sign(overscrollAmountAnimatable.value)
                    var consumedVelocity = availableVelocity

                    val predictedEndValue = exponentialDecay<Float>()
                        .calculateTargetValue(overscrollAmountAnimatable.value, availableVelocity)
                    // If the predicted resting point keeps the same sign, the fling cannot cross
                    // zero, so a spring returns it to rest and all velocity is consumed.
                    if (sign(predictedEndValue) == previousSign) {
                        overscrollAmountAnimatable.animateTo(0f, animationSpec, availableVelocity)
                    } else {
                        try {
                            overscrollAmountAnimatable
                                .animateDecay(availableVelocity, exponentialDecay()) {
                                    // When the decay crosses zero, the remaining velocity is
                                    // handed back to the child and the value is snapped to zero,
                                    // which cancels this decay.
                                    if (sign(value) != previousSign) {
                                        consumedVelocity -= velocity
                                        scope.launch { overscrollAmountAnimatable.snapTo(0f) }
                                    }
                                }
                        } catch (e: Exception) {
                            // Interrupted decay is ignored.
                        }
                    }
                    // Only the vertical part is reported. Horizontal velocity is always returned
                    // as unconsumed zero.
                    Velocity(0f, consumedVelocity)
                } else {
                    super.onPreFling(available)
                }
            }

            override suspend fun onPostFling(
                consumed: Velocity,
                available: Velocity,
            ): Velocity {
                val availableVelocity = available.y
                // Any fling that ends while overscrolled springs back, using the leftover
                // velocity, and all of it is reported as consumed.
                overscrollAmountAnimatable.animateTo(0f, animationSpec, availableVelocity)
                return available
            }
        }
    }
    return this
        .onSizeChanged { length = it.height.toFloat() }
        .nestedScroll(nestedScrollConnection)
        .offset { IntOffset(0, animatedOverscrollAmount.roundToInt()) }
}
/**
 * The new value is clamped so a delta never carries the amount past zero. For example, a previous
 * value of 30 with a delta of -50 gives 0, not -20. From zero, any sign is accepted.
 */
private fun calculateOverscroll(
    overscrollAmountAnimatable: Animatable<Float, AnimationVector1D>,
    available: Offset,
): Float {
    val previous = overscrollAmountAnimatable.value
    val newValue = overscrollAmountAnimatable.value + available.y
    return when {
        // Overscrolling.
        previous > 0f -> newValue.coerceAtLeast(0f)
        previous < 0f -> newValue.coerceAtMost(0f)
        // Not overscrolling.
        else -> newValue
    }
}
