/*
 * Adds `now()` to the kotlinx.datetime LocalDateTime, LocalDate and LocalTime companions, reading
 * the system clock in a given zone that defaults to the current system one.
 */
package ru.norlera.ai.config

import kotlin.time.Clock

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

fun LocalDateTime.Companion.now(
    timeZone: TimeZone = TimeZone.currentSystemDefault()
): LocalDateTime {
    return Clock.System.now().toLocalDateTime(timeZone)
}

fun LocalDate.Companion.now(
    timeZone: TimeZone = TimeZone.currentSystemDefault()
): LocalDate {
    // Takes a single clock reading and keeps only its date part in that zone.
    return LocalDateTime.now(timeZone).date
}

fun LocalTime.Companion.now(
    timeZone: TimeZone = TimeZone.currentSystemDefault()
): LocalTime {
    return LocalDateTime.now(timeZone).time
}
