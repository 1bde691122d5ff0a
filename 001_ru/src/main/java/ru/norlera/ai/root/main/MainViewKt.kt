package ru.norlera.ai.root.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.fluffy
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.root.main.views.DateChipOverlay
import ru.norlera.ai.root.main.views.DateChipState
import ru.norlera.ai.root.main.views.toLocalDate
import ru.norlera.ai.shared.compose.BackgroundIcon

// One pager page of the main screen: page 0 shows the chat over the fluffy background
// with the date chip overlay, any other page shows the diary.
@Composable
private fun PagerScope.MainViewPage(
    page: Int,
    component: MainComponent,
    isKeyboardVisible: Boolean,
    dateChip: DateChipState,
    isFluffyTyping: Boolean,
    listState: LazyListState,
    state: State<Main.State>,
    messages: State<List<Message>>,
    diaryEntries: State<List<DiaryEntry>>,
    editingStartRectRoot: MutableState<Rect?>,
    deletingEntry: MutableState<DiaryEntry?>,
) {
    if (page == 0) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            BackgroundIcon(
                image = Res.drawable.fluffy,
                isKeyboardVisible = isKeyboardVisible
            ) { bottomPadding ->
                MessageList(
                    component = component,
                    isFluffyTyping = isFluffyTyping,
                    listState = listState,
                    state = state.value,
                    messages = messages.value,
                    boxScope = this,
                    dateChip = dateChip,
                    bottomPadding = bottomPadding,
                )
            }
            // Fall back to the first message's date until the list reports a visible one.
            val date = dateChip.topVisibleDate
                ?: messages.value.firstOrNull()?.shownDateTime?.toLocalDate()
            // Declared after the background and list inside the Box, so the chip is drawn above
            // them.
            DateChipOverlay(
                dateChipState = dateChip,
                date = date,
            )
        }
    } else {
        // Keyed on component so DiaryPage gets the same lambda across recompositions and a new one
        // only when component changes.
        val onEntryEditStart = remember(component) {
            { entry: DiaryEntry, bounds: Rect ->
                editingStartRectRoot.value = bounds
                // The bounds are stored before the intent is sent, so code reacting to OnEditEntry
                // can already read editingStartRectRoot.
                component.obtainIntent(Main.Intent.OnEditEntry(entry))
            }
        }
        // Only stages the entry in deletingEntry; nothing is sent to component here.
        val onEntryDelete = remember {
            { entry: DiaryEntry ->
                deletingEntry.value = entry
            }
        }
        // Remembering the method reference keeps the callback identity stable between
        // recompositions.
        val onEntryAction = remember(component) { component::onDiaryEntryAction }

        // Dictation text reaches the diary only while dictating or recognizing; otherwise null is
        // passed, even if state still holds older text.
        DiaryPage(
            diaryEntries = diaryEntries.value,
            isDiaryLoaded = state.value.isDiaryLoaded,
            isLoadingMoreDiary = state.value.isLoadingMoreDiary,
            dictationText = if (state.value.isDictating || state.value.isRecognizing) state.value.dictationText else null,
            onLoadMore = remember(component) { { component.obtainIntent(Main.Intent.LoadMoreDiaryEntries) } },
            onEntryEditStart = onEntryEditStart,
            onEntryDelete = onEntryDelete,
            onEntryAction = onEntryAction,
            pendingScrollEntryId = state.value.pendingDiaryScrollEntryId,
            onPendingScrollConsumed = remember(component) { { component.obtainIntent(Main.Intent.DiaryEntryShown) } },
        )
    }
}
