/*
 * Renders diary entries as a reverse-layout lazy list, with the newest entry or an in-progress
 * draft shown in a separate plate. DiaryListView splits entries into that newest slot and the
 * remaining list. It maps list indices back to positions in entries to pick date headers, scroll
 * targets and the date it reports as the user scrolls. It also records each plate's on-screen
 * bounds by entry id, so taps can pass them to onEntryClick. DiaryNewestPlate and DiaryEntryView
 * wrap the shared DiaryPlate surface and add date separators, time stamps and swipe-to-delete; the
 * draft plate has neither swipe nor tap.
 */
package ru.norlera.ai.root.main.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import pro.clients.app.shared.compose.texts.MarkdownText
import ru.norlera.ai.config.UI
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.prefs.appearance
import ru.norlera.ai.shared.compose.AdvancedLazyColumn
import ru.norlera.ai.shared.compose.AdvancedSwipeToDismiss
import ru.norlera.ai.shared.compose.customOverscroll

@Composable
fun DiaryListView(
    entries: List<DiaryEntry>,
    isLoadingMore: Boolean,
    onLoadMore: () -> Unit,
    onEntryClick: (DiaryEntry, Rect?) -> Unit,
    onDeleteRequest: (DiaryEntry) -> Unit,
    onTopVisibleDateChanged: (LocalDate?) -> Unit = {},
    topOverlayBottomPx: Int = 0,
    draftText: String? = null,
    listState: LazyListState,
    scrollToEntryId: String? = null,
    onScrolledToEntry: () -> Unit = {},
) {
    val timeZone = remember { TimeZone.currentSystemDefault() }
    // Dates are rebuilt only when entries or the time zone change. entryDates[i] belongs to
    // entries[i], and the index arithmetic below depends on that alignment.
    val entryDates = remember(entries, timeZone) { entries.map { it.createdAt.toLocalDate(timeZone) } }
    val dateHeaders = remember(entryDates) { buildDateHeaders(entryDates) }
    // Remembered across recompositions and keyed by entry id. It holds the last root-space bounds
    // each plate reported, and a tap is forwarded only after its plate has reported bounds.
    val bounds = remember { mutableMapOf<String, Rect?>() }
    val isDrafting = draftText != null
    // While drafting, the draft takes the newest slot, so every entry goes to the list. Otherwise
    // entries[0] fills the slot and the list starts at entries[1].
    val newestEntry = if (isDrafting) null else entries.firstOrNull()
    val listEntries = if (isDrafting) entries else entries.drop(1)
    val hasNewestItem = isDrafting || newestEntry != null
    // The arithmetic puts the newest plate at list index 1 and list entries from here on. This is
    // 2 when a newest plate exists, and 1 when there are no entries and no draft.
    val entriesStartIndex = 1 + if (hasNewestItem) 1 else 0
    // Converts a listEntries index into its entries index for dateHeaders and entryDates; when not
    // drafting, listEntries[0] is entries[1].
    val headerOffset = if (isDrafting) 0 else 1
    val density = LocalDensity.current
    val bottomInset = WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
    // Example: a 24dp bottom inset at density 2 gives (190 + 24) × 2 = 428 px, which is passed as
    // the scroll offset below.
    val bottomSpacerPx = with(density) { (190.dp + bottomInset).roundToPx() }

    LaunchedEffect(scrollToEntryId, entries, isDrafting) {
        val targetId = scrollToEntryId ?: return@LaunchedEffect
        val entryIndex = entries.indexOfFirst { it.id == targetId }
        // An id that is not present yet ends the effect without calling onScrolledToEntry. The
        // request then stays pending until a later entries change restarts the effect.
        if (entryIndex < 0) return@LaunchedEffect
        val listIndex = if (isDrafting) {
            2 + entryIndex
        } else {
            // Index 0 is the newest plate at list index 1. entries[3] sits in listEntries[2],
            // which is list index 2 + 2 = 4, hence entryIndex + 1.
            if (entryIndex == 0) 1 else entryIndex + 1
        }
        listState.animateScrollToItem(listIndex, scrollOffset = bottomSpacerPx)
        // Runs only after the animation finishes; if a key change cancels the effect mid-scroll,
        // this call is skipped.
        onScrolledToEntry()
    }

    LaunchedEffect(listState, entriesStartIndex, isDrafting, entryDates, topOverlayBottomPx) {
        snapshotFlow {
            val layout = listState.layoutInfo
            // Only list entries count here; the newest plate and any item before it are excluded
            // by the index range.
            val visibleEntries = layout.visibleItemsInfo.filter { it.index in entriesStartIndex until entriesStartIndex + listEntries.size }
            // Example: a 2000 px viewport with a 300 px overlay gives an anchor of 1700. An entry
            // at offset 1600 with size 200 spans 1600..1800 and is chosen; with no crossing entry,
            // the one with the largest offset wins.
            val logicalAnchor = (layout.viewportEndOffset - layout.viewportStartOffset) - topOverlayBottomPx
            // Entry crossing the anchor line, otherwise the visible entry with the largest offset
            (visibleEntries.firstOrNull { it.offset <= logicalAnchor && it.offset + it.size > logicalAnchor }
                ?: visibleEntries.maxByOrNull { it.offset })
                ?.let { entryDates.getOrNull(it.index - entriesStartIndex + headerOffset) }
        }
            .distinctUntilChanged()
            .collect { onTopVisibleDateChanged(it) }
    }

    // Item keys come from entry ids, so ids must be unique within listEntries.
    AdvancedLazyColumn(
        modifier = Modifier.fillMaxSize()
            .customOverscroll(),
        itemList = listEntries,
        isLoading = isLoadingMore,
        buffer = 15,
        onLoadMore = onLoadMore,
        state = listState,
        isReverseLayout = true,
        keyProvider = { _, entry -> entry.id },
        newestItem = if (hasNewestItem) {
            {
                // While drafting, newestEntry is null, so bounds are not recorded and the click
                // and delete callbacks do nothing. The text falls back to the newest entry's text,
                // then to an empty string.
                DiaryNewestPlate(
                    text = draftText ?: newestEntry?.text.orEmpty(),
                    dateTime = newestEntry?.createdAt,
                    isDrafting = isDrafting,
                    dateHeader = if (isDrafting) null else dateHeaders.firstOrNull(),
                    onBoundsChanged = { rect -> newestEntry?.let { bounds[it.id] = rect } },
                    onClick = { newestEntry?.let { entry -> bounds[entry.id]?.let { rect -> onEntryClick(entry, rect) } } },
                    onDeleteRequest = { newestEntry?.let { onDeleteRequest(it) } }
                )
            }
        } else null
    ) { index ->
        val entry = listEntries[index]
        // The callbacks read listEntries[index] when invoked rather than using entry. dateHeaders
        // is shifted by headerOffset so the header matches this entry's position in entries.
        DiaryEntryView(
            entry = entry,
            dateHeader = dateHeaders.getOrNull(index + headerOffset),
            onBoundsChanged = { bounds[listEntries[index].id] = it },
            onClick = { bounds[listEntries[index].id]?.let { onEntryClick(listEntries[index], it) } },
            onDeleteRequest = { onDeleteRequest(listEntries[index]) }
        )
    }
}

@Composable
private fun LazyItemScope.DiaryNewestPlate(
    text: String,
    dateTime: LocalDateTime?,
    isDrafting: Boolean,
    dateHeader: LocalDate?,
    onBoundsChanged: (Rect) -> Unit,
    onClick: () -> Unit,
    onDeleteRequest: () -> Unit,
) {
    // animateItem animates placement changes inside the lazy list, for example when the draft
    // turns into a saved entry.
    Column(Modifier.fillMaxWidth().animateItem()) {
        // Header and time appear with a 220 ms expand and fade but vanish at once, so switching
        // from draft to saved entry animates them in.
        AnimatedVisibility(
            visible = dateHeader != null,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            enter = expandVertically(tween(220)) + fadeIn(tween(220)),
            exit = ExitTransition.None
        ) {
            dateHeader?.let { DateSeparatorView(it, Modifier.padding(vertical = 6.dp)) }
        }
        // Built once as a lambda so the draft and saved forms share the same plate, whether or not
        // it is wrapped for swiping.
        val plate = @Composable {
            DiaryPlate(
                modifier = Modifier.onGloballyPositioned { onBoundsChanged(it.boundsInRoot()) },
                onClick = if (isDrafting) null else onClick
            ) {
                Box(
                    modifier = Modifier.fillMaxWidth().heightIn(min = UI.messageSingleTextLineHeight()),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Blank text, such as an empty draft, shows typing dots in place of markdown.
                    if (text.isBlank()) {
                        TypingDots()
                    } else {
                        MarkdownText(
                            text = text,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
                AnimatedVisibility(
                    visible = dateTime != null,
                    modifier = Modifier.align(Alignment.End),
                    enter = expandVertically(tween(220)) + fadeIn(tween(220)),
                    exit = ExitTransition.None
                ) {
                    dateTime?.let {
                        MessageTimeText(dateTime = it, modifier = Modifier.padding(top = 2.dp))
                    }
                }
            }
        }
        if (isDrafting) {
            plate()
        } else {
            // The swipe wrapper is keyed on the timestamp, not the entry id. An end-to-start swipe
            // only asks the caller to delete.
            AdvancedSwipeToDismiss(
                key = dateTime,
                onEndToStart = onDeleteRequest,
                backgroundContent = DiarySwipeBackgrounds.newestPlate,
            ) {
                plate()
            }
        }
    }
}

@Composable
private fun LazyItemScope.DiaryEntryView(
    entry: DiaryEntry,
    dateHeader: LocalDate?,
    onBoundsChanged: (Rect) -> Unit,
    onClick: () -> Unit,
    onDeleteRequest: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().animateItem()) {
        // Unlike the newest plate, list entries show their header without animation.
        dateHeader?.let {
            DateSeparatorView(
                it,
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(vertical = 6.dp)
            )
        }
        AdvancedSwipeToDismiss(
            key = entry.id,
            onEndToStart = onDeleteRequest,
            backgroundContent = DiarySwipeBackgrounds.entry,
        ) {
            DiaryPlate(
                modifier = Modifier.onGloballyPositioned { onBoundsChanged(it.boundsInRoot()) },
                onClick = onClick
            ) {
                MarkdownText(
                    text = entry.text,
                    color = MaterialTheme.colorScheme.onSurface
                )
                MessageTimeText(
                    dateTime = entry.createdAt,
                    modifier = Modifier.align(Alignment.End).padding(top = 2.dp)
                )
            }
        }
    }
}

@Composable
private fun DiaryPlate(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The outer Box centres the 95%-width surface.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The caller's modifier is chained after the 10/8 dp margins, so onGloballyPositioned
        // reports the rectangle of the visible surface rather than its margins.
        Surface(
            modifier = Modifier.fillMaxWidth(0.95f).padding(horizontal = 10.dp, vertical = 8.dp).then(modifier),
            shape = RoundedCornerShape(appearance.boxShape.size.dp),
            color = UI.messageColor(MessageType.FROM_USER),
            shadowElevation = 2.dp
        ) {
            // clickable is added only when onClick is non-null. It comes before the 12 dp padding,
            // so the whole inner area responds, padding included.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .then(if (onClick == null) Modifier else Modifier.clickable(onClick = onClick))
                    .padding(12.dp),
                content = content
            )
        }
    }
}
