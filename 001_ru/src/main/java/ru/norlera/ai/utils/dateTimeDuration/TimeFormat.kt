/*
 * Selects how the LocalTime formatting functions render a time.
 */
package ru.norlera.ai.utils.dateTimeDuration

enum class TimeFormat {
    HOUR_MINUTE,
    HOUR_MINUTE_S,
    DURATION,
}
