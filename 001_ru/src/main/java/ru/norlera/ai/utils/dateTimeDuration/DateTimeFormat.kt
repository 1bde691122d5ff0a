/*
 * Lists date-and-time layout choices; the constants hold no data, and several share names with
 * DateFormat constants.
 */
package ru.norlera.ai.utils.dateTimeDuration

enum class DateTimeFormat {
    DAY_S_MONTH_YEAR,
    YEAR_MONTH_DAY,
    HOUR_MINUTE,
    DAY_MONTH_YEAR_HOUR_MINUTE,
    HOUR_MINUTE_S,
    DAY_MONTH_YEAR,
    MONTH_YEAR,
    MONTH,
    DAY_S_MONTH,
    DAY_MONTH_WEEK,
    DAY_OF_WEEK,
}
