/*
 * A year and month-number value that orders, compares and hashes by those two fields alone. Month
 * arithmetic goes through a kotlinx-datetime LocalDate set on day 1, and month length is worked
 * out locally with the Gregorian leap rule. Instances come from a LocalDate, from the current date
 * or from explicit numbers, and a composable extension turns one into display text.
 */
package ru.norlera.ai.utils.dateTimeDuration

import androidx.compose.runtime.Composable
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.Month
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.plus
import kotlinx.serialization.Serializable
import ru.norlera.ai.config.now

@Serializable
class YearMonth(

    var year: Int = 2000,
    var month: Int = 1,
) : Comparable<YearMonth> {

    /**
     * Day 1 exists in every month, so adding or subtracting months never has to clamp a day; an
     * invalid month makes the LocalDate constructor throw.
     */
    private val yearMonth: LocalDate
        get() = LocalDate(year, month, 1)

    // Gregorian rule: century years are leap only when divisible by 400
    private val isLeapYear: Boolean
        get() = year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)

    /**
     * The year difference decides first, and the month only breaks a tie within the same year:
     * 2024-03 against 2023-11 gives 1.
     */
    override fun compareTo(other: YearMonth): Int {
        var cmp = year - other.year
        if (cmp == 0) {
            cmp = month - other.month
        }
        return cmp
    }

    fun minusMonths(months: Long): YearMonth {

        val now = yearMonth

        // The year rolls over as needed: 2024-01 minus 2 months gives 2023-11-01.
        val before = now.minus(months, DateTimeUnit.MONTH)

        return YearMonth(
            year = before.year,
            month = before.month.number
        )

    }


    fun plusMonths(months: Long): YearMonth {

        val now = yearMonth

        val after = now.plus(months, DateTimeUnit.MONTH)

        return YearMonth(
            year = after.year,
            month = after.month.number
        )

    }


    fun atStartMonth(): LocalDate {
        return LocalDate(year, month, 1)
    }


    fun atEndOfMonth(): LocalDate {
        // For example, 2024-02 ends on the 29th, because 2024 is divisible by 4 and not by 100.
        return LocalDate(year, month, lengthOfMonth())
    }


    fun lengthOfMonth(): Int {
        return length(this.month, isLeapYear)
    }

    private fun length(monthNumber: Int, leapYear: Boolean): Int {
        // Month(Int) accepts only 1 to 12.
        return when (Month(monthNumber)) {
            Month.FEBRUARY -> {
                if (leapYear) 29 else 28
            }
            Month.APRIL, Month.JUNE, Month.SEPTEMBER, Month.NOVEMBER -> {
                30
            }
            else -> {
                31
            }
        }
    }

    /**
     * Built from the same fields that equals checks, so equal values hash alike in sets and maps.
     */
    override fun hashCode(): Int {
        var result = year
        result = 31 * result + month
        return result
    }


    override fun equals(other: Any?): Boolean {

        if (this === other) return true
        if (other !is YearMonth) return false

        if (year != other.year) return false
        if (month != other.month) return false

        return true
    }

    companion object {
        fun now(): YearMonth {
            val now = LocalDate.now()
            return YearMonth(now.year, now.month.number)
        }


        fun of(year: Int, month: Int): YearMonth {
            return YearMonth(year = year, month = month)
        }

        fun of(date: LocalDate): YearMonth {
            return YearMonth(date.year, date.month.number)
        }


    }


}

/**
 * Gives the same result as YearMonth.of(date).
 */
fun LocalDate.toYearMonth(): YearMonth {
    return YearMonth(year, month.number)
}


@Composable
fun YearMonth.toFormat(isOnlyMonth: Boolean): String {
    val monthName = getMonthName(month, true)
    // The year is added only when isOnlyMonth is false.
    return if (isOnlyMonth) monthName else "$monthName ${this.year}"
}
