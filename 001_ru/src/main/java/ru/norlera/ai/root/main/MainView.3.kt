package ru.norlera.ai.root.main

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Dp
import kotlinx.datetime.LocalDate
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.root.main.views.DateChipState
import ru.norlera.ai.root.main.views.EmptyMessagesView
import ru.norlera.ai.root.main.views.MessageListView

/** "1,50" from a kopecks amount. */
fun formatRubles(kopecks: Long): String {
    val sign = if (kopecks < 0) "-" else ""
    val abs = kotlin.math.abs(kopecks)
    // Sign and magnitude are formatted separately so small negatives keep their sign: -5 gives
    // "-0,05", and -150 gives "-1,50".
    return "$sign${abs / 100},${(abs % 100).toString().padStart(2, '0')}"
}

// ---------------------------------------------------------------------- FAB

private fun handleChatScroll(component: MainComponent, lastFabScrollPosition : MutableState<Pair<Int, Int>>, showFab3 : MutableState<Boolean>, index: Int, offset: Int) {
    writeShowFab3(
        showFab3,
        when {
            // Resting at the very first item with no offset always hides the button, whatever the
            // previous position was.
            index == 0 && offset == 0 -> false
            // Compares against the previous position: a larger index hides the button and a
            // smaller one shows it. The offset only decides when the index is unchanged.
            index > readLastFabScrollPosition(lastFabScrollPosition).first -> false
            index < readLastFabScrollPosition(lastFabScrollPosition).first -> true
            offset > readLastFabScrollPosition(lastFabScrollPosition).second -> false
            offset < readLastFabScrollPosition(lastFabScrollPosition).second -> true
            else -> readShowFab3(showFab3)
        },
    )
    // Must be written after the comparison above; writing it first would make every call hit the
    // unchanged branch.
    writeLastFabScrollPosition(lastFabScrollPosition, index to offset)
    component.onChatScrollChanged(index, offset)
}

private fun handleRootPositioned(rootOrigin: MutableState<Offset>, coordinates: LayoutCoordinates) {
    writeRootOrigin(rootOrigin, coordinates.positionInRoot())
}

private fun handleButtonClick(component: MainComponent, message: Message, command: Command, from: String, origin: Map<*, *>) {
    component.obtainIntent(Main.Intent.OnButtonClicked(message, command, from, origin))
}

private fun handleCopyClick(component: MainComponent, text: String) {
    component.obtainIntent(Main.Intent.CopyMessage(text))
}

private fun handleOpenDiaryFromChat(component: MainComponent, entryId: String) {
    component.obtainIntent(Main.Intent.OpenDiaryFromChat(entryId))
}

private fun handleTopVisibleDate(dateChip: DateChipState, date: LocalDate?) {
    dateChip.setTopVisibleDate(date)
}

// ------------------------------------------------------------------ chat

@Composable
private fun BoxScope.chatContent(
    state: State<Main.State>,
    messages: State<List<Message>>,
    isFluffyTyping: Boolean,
    dateChip: DateChipState,
    fabSizeOffset: Dp,
    listState: LazyListState,
    component: MainComponent,
) {
    val mainState = mainState(state)
    val messageList = mainMessages(messages)
    when {
        // Before loading finishes nothing is drawn, so the empty-state view never appears for a
        // chat that still has messages to load.
        !mainState.isMessagesLoaded -> Unit

        messageList.isEmpty() -> EmptyMessagesView()

        else -> {
            val allMessages = mainMessages(messages)
            val isLoadingMore = mainState.isLoadingMore
            val density = dateChip.touchLevelPx
            // Callbacks are remembered per component so the list receives the same lambda
            // instances across recompositions and is rebuilt only when the component changes.
            val loadMore = remember(component) { { component.obtainIntent(Main.Intent.LoadMoreMessages) } }
            val onButtonClick =
                remember(component) {
                    { message: Message, command: Command, from: String, origin: Map<*, *> ->
                        handleButtonClick(component, message, command, from, origin)
                    }
                }
            val onCopy = remember(component) { { text: String -> handleCopyClick(component, text) } }
            // Opens the diary entry referenced from a chat message.
            val onOpenDiary = remember(component) { { entryId: String -> handleOpenDiaryFromChat(component, entryId) } }
            val onTopVisibleDate =
                remember(dateChip) {
                    { date: LocalDate? -> handleTopVisibleDate(dateChip, date) }
                }
            MessageListView(
                allMessages,
                isLoadingMore,
                loadMore,
                onButtonClick,
                onCopy,
                onOpenDiary,
                typing = isFluffyTyping,
                onTopVisibleDate = onTopVisibleDate,
                touchLevelPx = density,
                listState = listState,
            )
        }
    }
}

private fun handleDiaryEntryClick(component: MainComponent, editingStartRectRoot: MutableState<Rect>, entry: DiaryEntry, rectInRoot: Rect) {
    // The start rectangle is stored before the intent is sent, so it is already set when the
    // resulting state change arrives.
    writeEditingStartRectRoot(editingStartRectRoot, rectInRoot)
    component.obtainIntent(Main.Intent.OpenDiaryEntry(entry.id))
}

private fun handleDeleteRequest(deletingEntry : MutableState<DiaryEntry?>, entry: DiaryEntry) {
    writeDeletingEntry(deletingEntry ,entry)
}

/**
 * Example: 40 gives -48.
 */
private fun offsetA(it : Int) = -it - 8

private fun offsetB(it : Int) = -it - 8

private fun handleInputChange(component: MainComponent, diarySelected: Boolean, text: String) {
    // The same text field feeds the diary draft or the chat message, depending on which mode is
    // selected.
    component.obtainIntent(
        if (diarySelected) Main.Intent.DiaryDraftChanged(text)
        else Main.Intent.MessageTextChanged(text),
    )
}

private fun offsetAE(it : Int) = it

private fun offsetBE(it : Int) = it

private fun handleDiaryEditTextChange(component: MainComponent, text: String) {
    component.obtainIntent(Main.Intent.DiaryEditTextChanged(text))
}

private fun handleTopUpClick(component: MainComponent, isMenuOpen : MutableState<Boolean>) {
    writeIsMenuOpen(isMenuOpen, false)
    component.obtainIntent(Main.Intent.OpenTopUp)
}

private fun handleInputModeToggle(component: MainComponent, isMenuOpen : MutableState<Boolean>) {
    writeIsMenuOpen(isMenuOpen, false)
    component.obtainIntent(Main.Intent.ToggleInputMode)
}

private fun handleScreenSwitch(component: MainComponent, isMenuOpen : MutableState<Boolean>, state : State<Main.State>) {
    writeIsMenuOpen(isMenuOpen, false)
    // Only Diary leads back to Chat; any other screen switches to Diary.
    val next =
        if (mainState(state).selectedScreen == Main.Screen.Diary) {
            Main.Screen.Chat
        } else {
            Main.Screen.Diary
        }
    component.obtainIntent(Main.Intent.SelectScreen(next))
}
