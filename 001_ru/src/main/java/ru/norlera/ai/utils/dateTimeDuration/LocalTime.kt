/*
 * Shifts LocalTime by minutes with clamping to one day, converts seconds of day to LocalTime, and
 * renders a time as padded "HH:mm" or as hour and minute words. toFormat loads the word resources
 * through stringResource during composition, toFormatSuspend through getString; both branch on
 * TimeFormat identically and ignore seconds.
 */
package ru.norlera.ai.utils.dateTimeDuration

import androidx.compose.runtime.Composable
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.hour_one
import ralnonex.composeapp.generated.resources.hour_ten
import ralnonex.composeapp.generated.resources.hour_two
import ralnonex.composeapp.generated.resources.min_one
import ralnonex.composeapp.generated.resources.min_ten
import ralnonex.composeapp.generated.resources.min_two
import kotlinx.datetime.LocalTime
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource
import ru.norlera.ai.utils.getCountName

// Clamps the second of day into the valid range instead of throwing
fun LocalTime.Companion.fromSecondOfDayNotNull(seconds: Int): LocalTime {
   // 86399 is 23:59:59, so results saturate rather than wrap: 23:50 plus 20 minutes is 87000
   // seconds and gives 23:59:59, not 00:10.
   return if (seconds >= 86400){
        LocalTime.fromSecondOfDay(86399)
    } else if (seconds < 0){
        LocalTime.fromSecondOfDay(0)
    } else {
        LocalTime.fromSecondOfDay(seconds)
    }
}

fun LocalTime.plusMinutes(minute: Int): LocalTime {
    val seconds = this.toSecondOfDay() + minute*60
    return LocalTime.fromSecondOfDayNotNull(seconds)
}

fun Int.toLocalTime(): LocalTime{
    // Not clamped: the receiver goes straight to fromSecondOfDay, so it must be within 0..86399.
    return LocalTime.fromSecondOfDay(this)
}

fun LocalTime.minusMinutes(minute: Int): LocalTime {
    // Below midnight clamps to 00:00: 00:10 minus 15 minutes is -300 seconds and yields 00:00.
    val seconds = this.toSecondOfDay() - minute*60
    return LocalTime.fromSecondOfDayNotNull(seconds)
}

@Composable
fun LocalTime.toFormat(timeFormat: TimeFormat): String{
    val hour = this.hour.formatXX()
    val minute = this.minute.formatXX()
    val hourS = this.hour.getCountName(
        stringResource(Res.string.hour_one),
        stringResource(Res.string.hour_two),
        stringResource(Res.string.hour_ten)
    )
    val minuteS = this.minute.getCountName(
        stringResource(Res.string.min_one),
        stringResource(Res.string.min_two),
        stringResource(Res.string.min_ten)
    )
    return when(timeFormat){
        TimeFormat.HOUR_MINUTE -> "$hour:$minute"
        // Whole hours drop the minute words; 00:30 still shows the zero-hour words before the
        // minutes.
        TimeFormat.HOUR_MINUTE_S -> if (this.minute == 0){
            hourS
        } else {
            "$hourS $minuteS"
        }
        // Here zero parts are omitted: 00:00 gives an empty string, 01:00 only hour words, 00:30
        // only minute words.
        TimeFormat.DURATION -> if (this.minute == 0 && this.hour == 0){
            ""
        } else if (this.minute == 0){
            hourS
        } else if (this.hour == 0) {
            minuteS
        } else {
            "$hourS $minuteS"
        }
    }
}

// Pads single-digit values with a leading zero
private fun Int.formatXX(): String {
    val countS = this.toString()
    // Callers pass hours or minutes, below 60, so 7 becomes "07" and 12 stays "12".
    return if (countS.length == 1) "0$countS" else countS
}

/**
 * Same branching as toFormat, but resources load via suspending getString, so no composition is
 * needed.
 */
suspend fun LocalTime.toFormatSuspend(timeFormat: TimeFormat): String{
    val hour = this.hour.formatXX()
    val minute = this.minute.formatXX()
    val hourS = this.hour.getCountName(
        getString(Res.string.hour_one),
        getString(Res.string.hour_two),
        getString(Res.string.hour_ten)
    )
    val minuteS = this.minute.getCountName(
        getString(Res.string.min_one),
        getString(Res.string.min_two),
        getString(Res.string.min_ten)
    )
    return when(timeFormat){
        TimeFormat.HOUR_MINUTE -> "$hour:$minute"
        TimeFormat.HOUR_MINUTE_S -> if (this.minute == 0){
            hourS
        } else {
            "$hourS $minuteS"
        }
        TimeFormat.DURATION -> if (this.minute == 0 && this.hour == 0){
            ""
        } else if (this.minute == 0){
            hourS
        } else if (this.hour == 0) {
            minuteS
        } else {
            "$hourS $minuteS"
        }
    }
}
