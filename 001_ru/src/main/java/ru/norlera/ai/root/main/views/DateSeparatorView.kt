/*
 * Formats dates in Russian as the day followed by the genitive month name and shows them in a
 * pill-shaped chip. The composable passes its date straight to the formatter, and a helper turns a
 * UTC-based date-time into a local calendar date.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import ru.norlera.ai.config.UI
import ru.norlera.ai.config.fontFamily
import kotlin.time.ExperimentalTime

/**
 * Indexed by month ordinal with January first, so the order must match the Month enum.
 */
private val monthNamesGenitive = listOf(
    "января", "февраля", "марта", "апреля", "мая", "июня",
    "июля", "августа", "сентября", "октября", "ноября", "декабря"
)

public fun formatMessageDate(date: LocalDate): String {
    val monthName = monthNamesGenitive.getOrNull(date.month.ordinal) ?: ""
    // For the fifth of March this yields "5 марта"; trim drops the trailing space when no name is
    // found.
    return "${date.day} $monthName".trim()
}

@OptIn(ExperimentalTime::class)
public fun LocalDateTime.toLocalDate( timeZone: TimeZone  = TimeZone.currentSystemDefault()): LocalDate {
    // The receiver is read as UTC, so 23:30 becomes the next day in a zone three hours ahead.
    return toInstant(TimeZone.UTC).toLocalDateTime(timeZone).date
}

@Composable
public fun DateSeparatorView(date: LocalDate, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(50),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.92f),
        shadowElevation = 2.dp,
    ) {
        Text(
            text = formatMessageDate(date),
            modifier = Modifier.padding(horizontal = UI.dateChipHorizontalPadding.dp, vertical = UI.dateChipVerticalPadding.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontFamily = fontFamily(false, false),
            style = MaterialTheme.typography.titleMedium
        )
    }
}
