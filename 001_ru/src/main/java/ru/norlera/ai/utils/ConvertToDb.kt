/*
 * Converts between the system default time zone and UTC. Date-times are stored as UTC local
 * date-times and are read back as a date or a time in the local zone. A bare date is stored as its
 * local midnight, so in a UTC+3 zone it is saved as 21:00 of the day before.
 */
package ru.norlera.ai.utils

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

fun LocalDate.convertToDb(): LocalDateTime {
    return convertDateTimeToDb(this, LocalTime.Companion.fromSecondOfDay(0))
}

fun convertDateTimeToDb(date: LocalDate, time: LocalTime): LocalDateTime {
    return LocalDateTime(date, time).toInstant(TimeZone.currentSystemDefault()).toLocalDateTime(TimeZone.UTC)
}

fun LocalDateTime.convertTimeFromDb(): LocalTime {
    return this.toInstant(TimeZone.UTC).toLocalDateTime(TimeZone.currentSystemDefault()).time
}

fun LocalDateTime.convertDateFromDb(): LocalDate {
    return this.toInstant(TimeZone.UTC).toLocalDateTime(TimeZone.currentSystemDefault()).date
}
