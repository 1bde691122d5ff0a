/*
 * Enumerates date layout choices; the constants carry no data, so each layout's meaning lies with
 * the code that switches on them.
 */
package ru.norlera.ai.utils.dateTimeDuration

enum class DateFormat {
    DAY_S_MONTH_YEAR,
    WEEK_DAY_S_MONTH_YEAR,
    YEAR_MONTH_DAY,
    YEAR_S_MONTH,
    DAY_MONTH_YEAR,
    MONTH_YEAR,
    MONTH,
    DAY_S_MONTH,
    S_MONTH_DAY,
    DAY_MONTH_WEEK,
    DAY_OF_WEEK,
    LONG_DAY_OF_WEEK,
    DAY_MONTH,
    DAY_DAY_OF_WEEK,
    DAY_OF_WEEK_DAY,
}
