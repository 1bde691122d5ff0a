package ru.norlera.ai.root.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.prefs.getMain
import ru.norlera.ai.root.main.views.DateChipOverlay
import ru.norlera.ai.root.main.views.DiaryListView
import ru.norlera.ai.root.main.views.EmptyDiaryView
import ru.norlera.ai.root.main.views.rememberDateChipState
import ru.norlera.ai.root.main.views.toLocalDate

// Diary page: lays out the diary list, the date chip overlay and the scroll restoring effects.
@Composable
private fun DiaryPage(
    entries: List<DiaryEntry>,
    isLoaded: Boolean,
    isLoadingMore: Boolean,
    draftText: String?,
    onLoadMore: () -> Unit,
    onEntryClick: (DiaryEntry, Rect?) -> Unit,
    onDeleteRequest: (DiaryEntry) -> Unit,
    onScrollPositionChanged: (Int, Int) -> Unit,
    scrollToEntryId: String? = null,
    onScrolledToEntry: () -> Unit = {}
) {
    val listState = rememberLazyListState()
    var isScrollRestored by remember { mutableStateOf(false) }

    val persistedIndex = getMain().diaryScrollIndex
    val persistedOffset = getMain().diaryScrollOffset

    // Restores the saved scroll position once, unless a specific entry is to be scrolled to
    LaunchedEffect(isLoaded, entries.size, scrollToEntryId) {
        // A pending jump to an entry takes priority. Marking the scroll as restored stops the
        // saved position from being applied later, after that jump, when entries.size changes.
        if (scrollToEntryId != null) {
            isScrollRestored = true
            return@LaunchedEffect
        }
        if (!isScrollRestored && isLoaded && entries.isNotEmpty()) {
            // A list that has already moved, by the user or by another scroll, is left where it
            // is.
            val alreadyMoved = listState.firstVisibleItemIndex != 0 || listState.firstVisibleItemScrollOffset != 0
            if (alreadyMoved) {
                isScrollRestored = true
            } else {
                // scrollToItem rejects negative values, so stored values are clamped to 0.
                val safeIndex = persistedIndex.coerceAtLeast(0)
                val safeOffset = persistedOffset.coerceAtLeast(0)
                if (safeIndex <= entries.size) {
                    listState.scrollToItem(safeIndex, safeOffset)
                    isScrollRestored = true
                } else {
                    // The saved index is not loaded yet, so the list goes to the end without
                    // marking the scroll restored. The effect retries when entries.size grows: a
                    // saved index of 40 with 25 entries scrolls to 25 first.
                    listState.scrollToItem(entries.size, 0)
                }
            }
        }
    }

    val dateChip = rememberDateChipState(listState) { index, offset -> onScrollPositionChanged(index, offset) }

    val isJustCreated = draftText != null
    // Keyed on the boolean, so it animates only when a draft appears, not on every text change.
    LaunchedEffect(isJustCreated) {
        if (isJustCreated) {
            listState.animateScrollToItem(0)
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when {
            // Nothing is shown in the list area until the diary has loaded
            !isLoaded -> {}
            entries.isEmpty() && draftText == null -> EmptyDiaryView()
            else -> DiaryListView(
                entries = entries,
                isLoadingMore = isLoadingMore,
                onLoadMore = onLoadMore,
                onEntryClick = onEntryClick,
                onDeleteRequest = onDeleteRequest,
                onTouchOnTall = dateChip::onTouchOnTallItem,
                touch = dateChip.touchLevelPx,
                draftText = draftText,
                listState = listState,
                scrollToEntryId = scrollToEntryId,
                onScrolledToEntry = onScrolledToEntry
            )
        }

        // Until the chip reports a top date, the first entry's date is shown.
        val activeDate = dateChip.topVisibleDate ?: entries.firstOrNull()?.createdAt?.toLocalDate()
        DateChipOverlay(dateChip, activeDate)
    }
}
