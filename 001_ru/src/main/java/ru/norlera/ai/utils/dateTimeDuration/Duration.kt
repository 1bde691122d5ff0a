/*
 * Adds Int-based helpers to kotlin.time.Duration, with whole-unit values truncated to Int, and
 * displays a duration as a clock time through LocalTime.
 */
package ru.norlera.ai.utils.dateTimeDuration

import androidx.compose.runtime.Composable
import kotlin.time.Duration
import kotlinx.datetime.LocalTime

fun Duration.Companion.ofSeconds(seconds: Int): Duration {
    return Duration.parse("PT${seconds}S")
}

val Duration.toSeconds: Int
    get() = inWholeSeconds.toInt()

val Duration.toMinutes: Int
    get() = inWholeMinutes.toInt()

val Duration.toHours: Int
    get() = inWholeHours.toInt()

val Duration.isZero: Boolean
    get() = this == Duration.ZERO

@Composable
fun Duration.toFormat(timeFormat: TimeFormat): String {
    // fromSecondOfDay accepts only 0..86399, so 90 seconds shows as 00:01:30, but a day or more,
    // or a negative value, throws.
    return LocalTime
        .fromSecondOfDay(toSeconds)
        .toFormat(timeFormat)
}
