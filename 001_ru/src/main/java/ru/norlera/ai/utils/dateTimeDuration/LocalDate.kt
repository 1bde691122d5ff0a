/*
 * Extends kotlinx-datetime dates with epoch-millisecond conversions, fixed boundary dates,
 * Monday-to-Sunday week bounds and localized text built from Compose Multiplatform string
 * resources. The millisecond conversions count whole days from the epoch with no time zone, so a
 * date converted to millis and back returns the same date, while any time of day in the millis is
 * dropped. Formatting comes in two parallel chains. toFormat calls shortName, longName and
 * getMonthName, which read resources with stringResource during composition. toFormatSuspend calls
 * the Suspend variants, which read the same resource keys through getString, so any output change
 * in one chain needs the same change in the other.
 */
package ru.norlera.ai.utils.dateTimeDuration

import androidx.compose.runtime.Composable
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.dayOfWeek_friday
import ralnonex.composeapp.generated.resources.dayOfWeek_friday2
import ralnonex.composeapp.generated.resources.dayOfWeek_monday
import ralnonex.composeapp.generated.resources.dayOfWeek_monday2
import ralnonex.composeapp.generated.resources.dayOfWeek_saturday
import ralnonex.composeapp.generated.resources.dayOfWeek_saturday2
import ralnonex.composeapp.generated.resources.dayOfWeek_sunday
import ralnonex.composeapp.generated.resources.dayOfWeek_sunday2
import ralnonex.composeapp.generated.resources.dayOfWeek_thursday
import ralnonex.composeapp.generated.resources.dayOfWeek_thursday2
import ralnonex.composeapp.generated.resources.dayOfWeek_tuesday
import ralnonex.composeapp.generated.resources.dayOfWeek_tuesday2
import ralnonex.composeapp.generated.resources.dayOfWeek_wednesday
import ralnonex.composeapp.generated.resources.dayOfWeek_wednesday2
import ralnonex.composeapp.generated.resources.month_1
import ralnonex.composeapp.generated.resources.month_10
import ralnonex.composeapp.generated.resources.month_10c
import ralnonex.composeapp.generated.resources.month_11
import ralnonex.composeapp.generated.resources.month_11c
import ralnonex.composeapp.generated.resources.month_12
import ralnonex.composeapp.generated.resources.month_12c
import ralnonex.composeapp.generated.resources.month_1c
import ralnonex.composeapp.generated.resources.month_2
import ralnonex.composeapp.generated.resources.month_2c
import ralnonex.composeapp.generated.resources.month_3
import ralnonex.composeapp.generated.resources.month_3c
import ralnonex.composeapp.generated.resources.month_4
import ralnonex.composeapp.generated.resources.month_4c
import ralnonex.composeapp.generated.resources.month_5
import ralnonex.composeapp.generated.resources.month_5c
import ralnonex.composeapp.generated.resources.month_6
import ralnonex.composeapp.generated.resources.month_6c
import ralnonex.composeapp.generated.resources.month_7
import ralnonex.composeapp.generated.resources.month_7c
import ralnonex.composeapp.generated.resources.month_8
import ralnonex.composeapp.generated.resources.month_8c
import ralnonex.composeapp.generated.resources.month_9
import ralnonex.composeapp.generated.resources.month_9c
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.LocalTime
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.plus
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource
import ru.norlera.ai.config.now

/**
 * Pins the time to second 0 of the day, midnight, so dates converted this way compare and order
 * exactly as the dates themselves do.
 */
fun LocalDate.toLocalDateTime(): LocalDateTime {
    return LocalDateTime(this, LocalTime.fromSecondOfDay(0))
}

/**
 * Acts as a sentinel that toRange recognizes by equality, together with max; changing either value
 * changes which dates toRange replaces.
 */
fun LocalDate.Companion.min(): LocalDate {
    return LocalDate(1925, 1, 1)
}

fun LocalDate.Companion.max(): LocalDate {
    return LocalDate(9999, 1, 1)
}

/**
 * A separate upper bound; toRange does not match it, so this date passes through toRange
 * unchanged.
 */
fun LocalDate.Companion.pickerDateMax(): LocalDate {
    return LocalDate(2077, 12, 31)
}

/**
 * Multiplies epoch days by 86,400,000 ms, so the day after the epoch gives 86,400,000; the result
 * is midnight at offset zero, with no time zone applied.
 */
fun LocalDate.toMillis(): Long{
    return this.toEpochDays() * 24 * 60 * 60 * 1000
}

/**
 * Reverses toMillis by integer division, which drops the time of day: 90,000,000 ms (one day plus
 * one hour) gives epoch day 1. Division truncates toward zero, so -1 ms gives day 0 rather than
 * the day before the epoch.
 */
fun Long.toLocalDate(): LocalDate{
    return LocalDate.fromEpochDays(
        (this / 1000 / 60 / 60 / 24).toInt()
    )
}

/**
 * Performs the same computation as toLocalDate and likewise returns a plain LocalDate with no time
 * part.
 */
fun Long.toLocalDateTime(): LocalDate{
    return LocalDate.fromEpochDays(
        (this / 1000 / 60 / 60 / 24).toInt()
    )
}

/**
 * Replaces only values equal to min() or max() with LocalDate.now() from config and returns every
 * other date as it is.
 */
fun LocalDate.toRange(): LocalDate{
    return when(this){
        LocalDate.min() -> LocalDate.Companion.now()
        LocalDate.max() -> LocalDate.Companion.now()
        else -> this
    }
}

/**
 * Keeps the year and month and sets the day to 1, so the 17th of any month becomes the 1st of that
 * month.
 */
fun LocalDate.toStartMonth(): LocalDate{
    return LocalDate(this.year, this.month, 1)
}

/**
 * DayOfWeek ordinals run from Monday 0 to Sunday 6, so weeks start on Monday: a Wednesday (ordinal
 * 2) moves back 2 days, and minus handles month and year rollover.
 */
fun LocalDate.toStartWeek(): LocalDate{
    return this.minus(this.dayOfWeek.ordinal, DateTimeUnit.DAY)
}

/**
 * Adds 6 minus the ordinal to reach Sunday: a Wednesday gains 4 days and a Sunday gains 0.
 */
fun LocalDate.toEndWeek(): LocalDate{
    return this.plus(
        6 - this.dayOfWeek.ordinal,
        DateTimeUnit.DAY
    )
}

/**
 * This reads strings through stringResource, so it can only run during composition. toFormatSuspend
 * gives the same output from suspend code, and the two must keep matching branches.
 */
@Composable
fun LocalDate.toFormat(dateFormat: DateFormat): String {
    // Numbers are interpolated without zero padding, so day 5 of month 3 in 2024 yields 5.3.2024
    // for DAY_MONTH_YEAR and 2024-3-5 for YEAR_MONTH_DAY.
    val day = this.day
    // month.number is always 1 to 12, the range getMonthName maps, so its empty-string branch is
    // never reached from this function.
    val month = this.month.number
    val year = this.year

    // Resolved up front for every format, including the formats that print no weekday.
    val dayOfWeek = this.dayOfWeek.shortName()

    // The when has no else, so a new DateFormat constant fails to compile here and in toFormatSuspend
    // until both handle it.
    return when(dateFormat){
        DateFormat.DAY_S_MONTH_YEAR -> "$day ${getMonthName(month,false)} $year"
        DateFormat.WEEK_DAY_S_MONTH_YEAR -> "$dayOfWeek $day ${getMonthName(month,false)} $year"
        DateFormat.YEAR_MONTH_DAY -> "$year-$month-$day"
        DateFormat.YEAR_S_MONTH -> "$year ${getMonthName(month,false)}"
        DateFormat.DAY_MONTH_YEAR -> "$day.$month.$year"
        // MONTH_YEAR and MONTH pass isCaps true and so read the month_Nc keys; every other branch
        // that prints a month name passes false and reads month_N.
        DateFormat.MONTH_YEAR -> "${getMonthName(month,true)} $year"
        DateFormat.MONTH -> getMonthName(month,true)
        DateFormat.DAY_S_MONTH -> "$day ${getMonthName(month,false)}"
        DateFormat.S_MONTH_DAY -> "${getMonthName(month,false)} $day"
        DateFormat.DAY_MONTH_WEEK -> "$day.$month $dayOfWeek"
        DateFormat.DAY_MONTH -> "$day.$month"
        DateFormat.DAY_DAY_OF_WEEK -> "$day $dayOfWeek"
        DateFormat.DAY_OF_WEEK_DAY -> "$dayOfWeek $day"
        DateFormat.DAY_OF_WEEK -> dayOfWeek
        // Only this branch uses the long weekday resources, the keys ending in 2.
        DateFormat.LONG_DAY_OF_WEEK -> this.dayOfWeek.longName()
    }
}

@Composable
fun DayOfWeek.shortName(): String{
    // Covers all seven DayOfWeek constants, so the when is exhaustive without an else;
    // shortNameSuspend must read the same keys.
    return when(this){
        DayOfWeek.SUNDAY -> stringResource(Res.string.dayOfWeek_sunday)
        DayOfWeek.MONDAY -> stringResource(Res.string.dayOfWeek_monday)
        DayOfWeek.TUESDAY -> stringResource(Res.string.dayOfWeek_tuesday)
        DayOfWeek.WEDNESDAY -> stringResource(Res.string.dayOfWeek_wednesday)
        DayOfWeek.THURSDAY -> stringResource(Res.string.dayOfWeek_thursday)
        DayOfWeek.FRIDAY -> stringResource(Res.string.dayOfWeek_friday)
        DayOfWeek.SATURDAY -> stringResource(Res.string.dayOfWeek_saturday)
    }
}

@Composable
fun DayOfWeek.longName(): String{
    // Same mapping as shortName but over the keys ending in 2; longNameSuspend must read the same
    // keys.
    return when(this){
        DayOfWeek.SUNDAY -> stringResource(Res.string.dayOfWeek_sunday2)
        DayOfWeek.MONDAY -> stringResource(Res.string.dayOfWeek_monday2)
        DayOfWeek.TUESDAY -> stringResource(Res.string.dayOfWeek_tuesday2)
        DayOfWeek.WEDNESDAY -> stringResource(Res.string.dayOfWeek_wednesday2)
        DayOfWeek.THURSDAY -> stringResource(Res.string.dayOfWeek_thursday2)
        DayOfWeek.FRIDAY -> stringResource(Res.string.dayOfWeek_friday2)
        DayOfWeek.SATURDAY -> stringResource(Res.string.dayOfWeek_saturday2)
    }
}

@Composable
fun getMonthName(
    month: Int,
    isCaps: Boolean
): String{
    // Any month outside 1 to 12 returns an empty string instead of throwing; isCaps chooses
    // between the month_Nc and month_N keys for the same number.
    return when(month){
        1 -> if(isCaps) stringResource(Res.string.month_1c) else stringResource(Res.string.month_1)
        2 -> if(isCaps) stringResource(Res.string.month_2c) else stringResource(Res.string.month_2)
        3 -> if(isCaps) stringResource(Res.string.month_3c) else stringResource(Res.string.month_3)
        4 -> if(isCaps) stringResource(Res.string.month_4c) else stringResource(Res.string.month_4)
        5 -> if(isCaps) stringResource(Res.string.month_5c) else stringResource(Res.string.month_5)
        6 -> if(isCaps) stringResource(Res.string.month_6c) else stringResource(Res.string.month_6)
        7 -> if(isCaps) stringResource(Res.string.month_7c) else stringResource(Res.string.month_7)
        8 -> if(isCaps) stringResource(Res.string.month_8c) else stringResource(Res.string.month_8)
        9 -> if(isCaps) stringResource(Res.string.month_9c) else stringResource(Res.string.month_9)
        10 -> if(isCaps) stringResource(Res.string.month_10c) else stringResource(Res.string.month_10)
        11 -> if(isCaps) stringResource(Res.string.month_11c) else stringResource(Res.string.month_11)
        12 -> if(isCaps) stringResource(Res.string.month_12c) else stringResource(Res.string.month_12)
        else -> ""
    }
}

/**
 * Mirrors toFormat branch for branch but reads resources with getString, so it can run outside
 * composition, for example in a coroutine; each resource read may suspend.
 */
suspend fun LocalDate.toFormatSuspend(dateFormat: DateFormat): String {
    val day = this.day
    val month = this.month.number
    val year = this.year

    // Read once before the when, as in toFormat, whether or not the chosen format prints a
    // weekday.
    val dayOfWeek = this.dayOfWeek.shortNameSuspend()

    return when(dateFormat){
        DateFormat.DAY_S_MONTH_YEAR -> "$day ${getMonthNameSuspend(month,false)} $year"
        DateFormat.WEEK_DAY_S_MONTH_YEAR -> "$dayOfWeek $day ${getMonthNameSuspend(month,false)} $year"
        DateFormat.YEAR_MONTH_DAY -> "$year-$month-$day"
        DateFormat.YEAR_S_MONTH -> "$year ${getMonthNameSuspend(month,false)}"
        DateFormat.DAY_MONTH_YEAR -> "$day.$month.$year"
        DateFormat.MONTH_YEAR -> "${getMonthNameSuspend(month,true)} $year"
        DateFormat.MONTH -> getMonthNameSuspend(month,true)
        DateFormat.DAY_S_MONTH -> "$day ${getMonthNameSuspend(month,false)}"
        DateFormat.S_MONTH_DAY -> "${getMonthNameSuspend(month,false)} $day"
        DateFormat.DAY_MONTH_WEEK -> "$day.$month $dayOfWeek"
        DateFormat.DAY_MONTH -> "$day.$month"
        DateFormat.DAY_DAY_OF_WEEK -> "$day $dayOfWeek"
        DateFormat.DAY_OF_WEEK_DAY -> "$dayOfWeek $day"
        DateFormat.DAY_OF_WEEK -> dayOfWeek
        DateFormat.LONG_DAY_OF_WEEK -> this.dayOfWeek.longNameSuspend()
    }
}

/**
 * Must map each month number to the same keys as getMonthName; out-of-range months also yield an
 * empty string here.
 */
suspend fun getMonthNameSuspend(
    month: Int,
    isCaps: Boolean
): String{
    return when(month){
        1 -> if(isCaps) getString(Res.string.month_1c) else getString(Res.string.month_1)
        2 -> if(isCaps) getString(Res.string.month_2c) else getString(Res.string.month_2)
        3 -> if(isCaps) getString(Res.string.month_3c) else getString(Res.string.month_3)
        4 -> if(isCaps) getString(Res.string.month_4c) else getString(Res.string.month_4)
        5 -> if(isCaps) getString(Res.string.month_5c) else getString(Res.string.month_5)
        6 -> if(isCaps) getString(Res.string.month_6c) else getString(Res.string.month_6)
        7 -> if(isCaps) getString(Res.string.month_7c) else getString(Res.string.month_7)
        8 -> if(isCaps) getString(Res.string.month_8c) else getString(Res.string.month_8)
        9 -> if(isCaps) getString(Res.string.month_9c) else getString(Res.string.month_9)
        10 -> if(isCaps) getString(Res.string.month_10c) else getString(Res.string.month_10)
        11 -> if(isCaps) getString(Res.string.month_11c) else getString(Res.string.month_11)
        12 -> if(isCaps) getString(Res.string.month_12c) else getString(Res.string.month_12)
        else -> ""
    }
}
/**
 * Reads the same short keys as shortName, so the composable and suspend paths produce the same
 * text for the same day.
 */
suspend fun DayOfWeek.shortNameSuspend(): String{
    return when(this){
        DayOfWeek.SUNDAY -> getString(Res.string.dayOfWeek_sunday)
        DayOfWeek.MONDAY -> getString(Res.string.dayOfWeek_monday)
        DayOfWeek.TUESDAY -> getString(Res.string.dayOfWeek_tuesday)
        DayOfWeek.WEDNESDAY -> getString(Res.string.dayOfWeek_wednesday)
        DayOfWeek.THURSDAY -> getString(Res.string.dayOfWeek_thursday)
        DayOfWeek.FRIDAY -> getString(Res.string.dayOfWeek_friday)
        DayOfWeek.SATURDAY -> getString(Res.string.dayOfWeek_saturday)
    }
}

/**
 * Suspend counterpart of longName, reading the keys ending in 2, which only the LONG_DAY_OF_WEEK
 * format uses.
 */
suspend fun DayOfWeek.longNameSuspend(): String{
    return when(this){
        DayOfWeek.SUNDAY -> getString(Res.string.dayOfWeek_sunday2)
        DayOfWeek.MONDAY -> getString(Res.string.dayOfWeek_monday2)
        DayOfWeek.TUESDAY -> getString(Res.string.dayOfWeek_tuesday2)
        DayOfWeek.WEDNESDAY -> getString(Res.string.dayOfWeek_wednesday2)
        DayOfWeek.THURSDAY -> getString(Res.string.dayOfWeek_thursday2)
        DayOfWeek.FRIDAY -> getString(Res.string.dayOfWeek_friday2)
        DayOfWeek.SATURDAY -> getString(Res.string.dayOfWeek_saturday2)
    }
}
