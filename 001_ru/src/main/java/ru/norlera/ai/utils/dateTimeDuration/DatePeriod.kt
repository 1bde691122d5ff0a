/*
 * Turns a kotlinx DatePeriod into localized text made of two of its parts, with DatePeriodFormat
 * choosing which two. It reads one, two and ten word variants for years, months and days, and
 * passes each count with its variants to getCountName to pick the word text. It then joins the
 * non-zero parts of the chosen pair with a space, or returns null when both are zero. Because it
 * calls stringResource, it must run inside composition.
 */
package ru.norlera.ai.utils.dateTimeDuration

import androidx.compose.runtime.Composable
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.days_one
import ralnonex.composeapp.generated.resources.days_ten
import ralnonex.composeapp.generated.resources.days_two
import ralnonex.composeapp.generated.resources.month_one
import ralnonex.composeapp.generated.resources.month_ten
import ralnonex.composeapp.generated.resources.month_two
import ralnonex.composeapp.generated.resources.year_one
import ralnonex.composeapp.generated.resources.year_ten
import ralnonex.composeapp.generated.resources.year_two
import kotlinx.datetime.DatePeriod
import org.jetbrains.compose.resources.stringResource
import ru.norlera.ai.utils.getCountName

@Composable
fun DatePeriod.toFormat(datePeriodFormat: DatePeriodFormat): String? {
    // All nine strings are read on every call, whichever format is chosen.
    val yearOne = stringResource(Res.string.year_one)
    val yearTwo = stringResource(Res.string.year_two)
    val yearTen = stringResource(Res.string.year_ten)

    val monthOne = stringResource(Res.string.month_one)
    val monthTwo = stringResource(Res.string.month_two)
    val monthTen = stringResource(Res.string.month_ten)

    val dayOne = stringResource(Res.string.days_one)
    val dayTwo = stringResource(Res.string.days_two)
    val dayTen = stringResource(Res.string.days_ten)

    val yearsText = years.getCountName(
        one = yearOne,
        two = yearTwo,
        ten = yearTen
    )

    val monthsText = months.getCountName(
        one = monthOne,
        two = monthTwo,
        ten = monthTen
    )

    val daysText = days.getCountName(
        one = dayOne,
        two = dayTwo,
        ten = dayTen
    )

    // The when over the enum is exhaustive, so a new DatePeriodFormat constant needs a branch
    // here.
    return when(datePeriodFormat) {
        DatePeriodFormat.YEARS_MONTHS -> when {
            // Days are ignored here: 0 years, 0 months and 10 days gives null, while 1 year and 2
            // months gives both texts.
            years == 0 && months == 0 -> null
            years == 0 && months != 0 -> monthsText
            years != 0 && months == 0 -> yearsText
            else -> "$yearsText $monthsText"
        }

        // Years are dropped: a period of 1 year, 0 months and 5 days yields only the days text.
        DatePeriodFormat.MONTHS_DAYS -> when {
            days == 0 && months == 0 -> null
            days == 0 && months != 0 -> monthsText
            days != 0 && months == 0 -> daysText
            else -> "$monthsText $daysText"
        }
    }


}
