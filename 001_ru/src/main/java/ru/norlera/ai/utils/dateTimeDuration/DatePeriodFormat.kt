/*
 * Selects which pair of DatePeriod fields toFormat renders: years with months, or months with
 * days.
 */
package ru.norlera.ai.utils.dateTimeDuration

enum class DatePeriodFormat {
    YEARS_MONTHS,

    MONTHS_DAYS
}
