/*
 * Shows chat messages in a reversed lazy list, optionally putting a date header above a message,
 * and reports the date of the message at a reference line set by the top overlay. Dates are
 * computed once for each messages list and headers are built from them. A snapshot flow over the
 * list layout drives onTopVisibleDateChanged.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.shared.compose.AdvancedLazyColumn
import ru.norlera.ai.shared.compose.customOverscroll

@Composable
fun MessageListView(
    messages: List<Message>,
    isLoadingMore: Boolean,
    onLoadMore: () -> Unit,
    onButtonClicked: (Message, Command, String, Map<String, String>) -> Unit,
    onLongPress: (String) -> Unit = {},
    onOpenDiaryEntry: (String) -> Unit = {},
    isFluffyTyping: Boolean = false,
    onTopVisibleDateChanged: (LocalDate?) -> Unit = {},
    topOverlayBottomPx: Int = 0,
    listState: LazyListState = remember { LazyListState() }
) {
    val timezone = remember { TimeZone.currentSystemDefault() }
    // Entry i is the local date of messages[i], or null when shownDateTime is null, so it has the
    // same size as messages and list indices map straight to dates.
    val messageDates = remember(messages, timezone) {
        messages.map { message ->
            message.shownDateTime?.toLocalDate(timezone)
        }
    }
    val dateHeaders = remember(messageDates) { buildDateHeaders(messageDates) }
    val messagesBase = 1 + if (isFluffyTyping) 1 else 0 // индекс первого сообщения после "низа" и индикатора

    // Restarts when the typing offset, dates or overlay height change, so indices are never mapped
    // with a stale offset.
    LaunchedEffect(listState, messagesBase, messageDates, topOverlayBottomPx) {
        snapshotFlow {
            val info = listState.layoutInfo
            val visibleItems = info.visibleItemsInfo.filter {
                it.index in messagesBase until (messagesBase + messages.size)
            }
            val viewportHeight = info.viewportEndOffset - info.viewportStartOffset
            // The reference line sits topOverlayBottomPx before the viewport end, e.g. a 1000 px
            // viewport with overlay 120 gives 880.
            val contentReferenceY = viewportHeight - topOverlayBottomPx

            // Prefers the message item that spans the reference line, otherwise the one with the
            // largest offset; with no visible message the flow emits null.
            val headerItem = visibleItems.firstOrNull { it.offset <= contentReferenceY && (it.offset + it.size) > contentReferenceY }
                ?: visibleItems.maxByOrNull { it.offset }

            headerItem?.let { item ->
                messageDates.getOrNull(item.index - messagesBase)
            }
        }
            .distinctUntilChanged()
            .collect(onTopVisibleDateChanged)
    }

    AdvancedLazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .customOverscroll(),
        itemList = messages,
        isLoading = isLoadingMore,
        buffer = 15,
        onLoadMore = onLoadMore,
        state = listState,
        isReverseLayout = true,
        keyProvider = { index, message ->
            message.localKey ?: message.dateTime?.toString() ?: "local_$index"
        },
        newestItem = if (isFluffyTyping) MessageListItems.assistantTyping else null
    ) { index ->
        val message = messages[index]
        // Null except where a new date run starts, so each date gets one header.
        val dateHeader = dateHeaders.getOrNull(index)
        MessageItemView(
            message = message,
            onButtonClicked = onButtonClicked,
            onLongPress = onLongPress,
            onOpenDiaryEntry = onOpenDiaryEntry,
            dateHeader = dateHeader
        )
    }
}

/**
 * Walks from the last index and marks only the highest index of each run of equal dates, e.g. [D2,
 * D2, D1, D1] gives [null, D2, null, D1].
 */
fun buildDateHeaders(dates: List<LocalDate?>): List<LocalDate?> {
    val headers = MutableList<LocalDate?>(dates.size) { null }
    var newerDate: LocalDate? = null
    for (i in dates.size - 1 downTo 0) {
        // Undated entries get no header and leave newerDate unchanged, so a run split by them
        // still gets one header.
        val date = dates[i] ?: continue
        if (date != newerDate) {
            headers[i] = date
        }
        newerDate = date
    }
    return headers
}
