/*
 * Draws one chat message as a row of a lazy list. An optional centred date separator comes first.
 * After it comes either a buttons message or a bubble placed by sender, holding the text, an
 * optional diary-entry button and the message time. MessageTimeText turns the stored UTC time into
 * the device's local hour and minute, and the bubble shows that time under its content.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.diary_open_entry

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

import org.jetbrains.compose.resources.stringResource

import pro.clients.app.shared.compose.buttons.PrimaryButton
import pro.clients.app.shared.compose.texts.MarkdownText
import pro.clients.app.shared.compose.texts.TitleText

import ru.norlera.ai.config.fontFamily
import ru.norlera.ai.config.UI
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.prefs.appearance

/**
 * Declared on LazyItemScope so that animateItem can be used, which means it can only be called
 * from inside a lazy list item. onButtonClicked is passed unchanged to the buttons view.
 * onLongPress gets the raw message text, onOpenDiaryEntry gets the diary entry id, and a null
 * dateHeader means no separator is drawn.
 */
@Composable
fun LazyItemScope.MessageItemView(
    message: Message,
    onButtonClicked: (Message, Command, String, Map<String, String>) -> Unit,
    onLongPress: (String) -> Unit = {},
    onOpenDiaryEntry: (String) -> Unit = {},
    dateHeader: LocalDate? = null
) {
    // animateItem animates this row when items are added, removed or reordered in the list, so the
    // separator and the message move together.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateItem(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The separator goes above the message and only appears when the caller passes a date.
        dateHeader?.let {
            DateSeparatorView(it, modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = UI.messageDateHeaderVerticalPadding.dp))
        }
        // BUTTONS messages skip the bubble entirely, so they get no long-press handler, no diary
        // button and no time here.
        if (message.type == MessageType.BUTTONS) ButtonMessageView(message, onButtonClicked)
        else {
            // Every type other than FROM_USER counts as incoming: it sits at the start, renders as
            // markdown and can show the diary button.
            val isFromUser = message.type == MessageType.FROM_USER
            val messageColor = UI.messageColor(message.type)
            val density = LocalDensity.current
            // The Box fills the row so that contentAlignment can push the narrower bubble to the
            // end for the user's messages.
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = if (isFromUser) Alignment.CenterEnd else Alignment.CenterStart
            ) {
                // The bubble takes only a fraction of the row width. Its shape depends on the
                // sender side, and density is passed so the appearance corner size can be turned
                // into pixels.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth(UI.messageItemWidthFraction)
                        .padding(horizontal = UI.messageItemHorizontalExternalPadding.dp, vertical = UI.messageItemVerticalExternalPadding.dp),
                    shape = drawMessageShape(
                        density,
                        appearance.boxShape.size,
                        isFromUser
                    ),
                    color = messageColor,
                    shadowElevation = UI.messageItemElevation.dp
                ) {
                    Column(modifier = Modifier.fillMaxWidth().padding(UI.messageItemInternalPadding.dp)) {
                        // onClick is empty, so only a long press does anything, and it is limited
                        // to the text area rather than the whole bubble.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .combinedClickable(
                                    onClick = {},
                                    onLongClick = { onLongPress(message.text) }
                                )
                        ) {
                            // The user's own text is shown as plain title text, while other
                            // messages are parsed as markdown.
                            if (isFromUser) TitleText(
                                message.text,
                                Modifier,
                                MaterialTheme.colorScheme.onSurface,
                                false
                            ) else MarkdownText(
                                text = message.text,
                                color = MaterialTheme.colorScheme.onSurface
                            )
                        }
                        if (!isFromUser) {
                            // The button appears only when the message is incoming and has a
                            // non-null diaryEntryId.
                            message.diaryEntryId?.let { entryId ->
                                PrimaryButton(
                                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                                    text = stringResource(Res.string.diary_open_entry),
                                    color = MaterialTheme.colorScheme.primary,
                                    shape = RoundedCornerShape(appearance.boxShape.size.dp),
                                    onClicked = { onOpenDiaryEntry(entryId) }
                                )
                            }
                        }
                        // If shownDateTime is null, the time line is left out. Otherwise it is
                        // aligned to the bubble's end edge.
                        message.shownDateTime?.let {
                            MessageTimeText(
                                dateTime = it,
                                modifier = Modifier
                                    .align(Alignment.End)
                                    .padding(top = UI.messageTimePaddingTop.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The converted time is remembered per dateTime value, so the system zone read at that moment is
 * kept until dateTime changes.
 */
@Composable
fun MessageTimeText(
    dateTime: LocalDateTime,
    modifier: Modifier = Modifier,
) {
    // The stored time is in UTC; show it in the device's time zone
    val localTime = remember(dateTime) { dateTime.toInstant(TimeZone.UTC).toLocalDateTime(TimeZone.currentSystemDefault()) }
    // Gives a 24-hour HH:mm and drops the seconds. For example, 9:05 local becomes "09:05".
    val text = "${localTime.hour.toString().padStart(2, '0')}:${localTime.minute.toString().padStart(2, '0')}"

    Text(
        modifier = modifier,
        text = text,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = UI.messageTimeTextStyle(),
        fontFamily = fontFamily(false, false),
    )
}
