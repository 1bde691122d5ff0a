/*
 * Shifts only the time part back by the given minutes, copying the date field unchanged.
 */
package ru.norlera.ai.utils.dateTimeDuration

import kotlinx.datetime.LocalDateTime

fun LocalDateTime.minusMinutes(minute: Int): LocalDateTime {
    return LocalDateTime(
        date = date,
        time = time.minusMinutes(minute)
    )
}
