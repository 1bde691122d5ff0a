/*
 * Builds the main screen: a two-page horizontal pager with the assistant chat on page 0 and the
 * diary on page 1, with the top menu, the shared input field, the floating buttons, the diary
 * entry editor and the delete dialog layered above it. MainView collects the component's state,
 * messages and diary entries as Compose state. It keeps view-only state (menu open, scroll FAB
 * visibility, pending delete, editor start bounds) in remembered holders, and runs effects that
 * restore saved scroll positions, autoscroll to new assistant replies and keep the pager in step
 * with selectedScreen. MainContent stacks the layers by zIndex and receives the pages, input bar
 * and FABs as composable slots, while the handle* functions turn UI events into Main.Intent values
 * for component.obtainIntent.
 */
package ru.norlera.ai.root.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.assistant_message_hint
import ralnonex.composeapp.generated.resources.balance_label
import ralnonex.composeapp.generated.resources.diary_entry_hint
import ralnonex.composeapp.generated.resources.fluffy
import ru.norlera.ai.config.UI
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.prefs.DevicePlatform
import ru.norlera.ai.prefs.InputMode
import ru.norlera.ai.prefs.device
import ru.norlera.ai.prefs.main
import ru.norlera.ai.prefs.user
import ru.norlera.ai.root.main.views.DateChipOverlay
import ru.norlera.ai.root.main.views.DateChipState
import ru.norlera.ai.root.main.views.DiaryDeleteDialog
import ru.norlera.ai.root.main.views.DiaryEntryEditorView
import ru.norlera.ai.root.main.views.DiaryListView
import ru.norlera.ai.root.main.views.DictationPreviewView
import ru.norlera.ai.root.main.views.EmptyDiaryView
import ru.norlera.ai.root.main.views.EmptyMessagesView
import ru.norlera.ai.root.main.views.MainFabView
import ru.norlera.ai.root.main.views.MessageListView
import ru.norlera.ai.root.main.views.ScrollToBottomFabView
import ru.norlera.ai.root.main.views.TopBackButton
import ru.norlera.ai.root.main.views.TopMenuView
import ru.norlera.ai.root.main.views.rememberDateChipState
import ru.norlera.ai.root.main.views.toLocalDate
import ru.norlera.ai.shared.compose.BackgroundIcon
import ru.norlera.ai.shared.compose.inputs.SendMessageTextField

// --------------------- КОНСТАНТЫ ---------------------
private val FabSize: Dp = 56.dp
/**
 * Size of the scroll-to-bottom FAB; MainContent centres it above the 56dp main FAB using the
 * difference of the two sizes.
 */
private val Fab3Size: Dp = 40.dp
/**
 * Vertical gap between the main FAB and anything stacked above it, and horizontal gap between the
 * input bar and the main FAB.
 */
private val FabGap: Dp = 8.dp
private val FabBottom: Dp = 8.dp
private val FabEnd: Dp = 8.dp

/**
 * Root composable of the main screen; every piece of remembered state created here lives as long
 * as this composable stays in composition and is handed down to MainContent and the pages.
 */
@Composable
fun MainView(component: MainComponent) {
    // The three component streams become Compose State objects, so reading .value inside
    // composables and derivedStateOf makes them recompose when the component publishes a new
    // value.
    val state = component.state.subscribeAsState()
    val messages = component.messages.subscribeAsState()
    val diaryEntries = component.diaryEntries.subscribeAsState()
    
    // Определяем, находится ли приложение в режиме клавиатуры
    val isKeyboardVisible = main.inputMode == InputMode.Keyboard

    // Событие: открытие/закрытие меню (бургер)
    val isMenuOpen = remember { mutableStateOf(false) }

    // --- Событие: при начале редактирования записи дневника закрываем меню ---
    val isEditingDiaryEntry = state.value.isEditingDiaryEntry
    // Keyed on the editing flag, so the effect reruns only when editing starts or stops, and only
    // the start closes the burger menu.
    LaunchedEffect(isEditingDiaryEntry) {
        if (state.value.isEditingDiaryEntry) {
            isMenuOpen.value = false
        }
    }

    // --------------------- LIST STATE chat scroll state ---------------------
    val listState = rememberLazyListState()
    // Guards the chat scroll restore so that it runs once; after it is set, later changes in
    // message count no longer move the list.
    val isChatScrollRestored = remember { mutableStateOf(false) }

    // Scope tied to this composable, used by the scroll-to-bottom FAB to launch the suspending
    // scroll from a click handler.
    val coroutineScope = rememberCoroutineScope()

    // --- Событие: скролл списка, отслеживаем позицию для FAB 3 ---
    // Состояние для FAB 3
    val showFab3 = remember { mutableStateOf(false) }
    // Holds the last (index, offset) pair passed to handleChatScroll.
    val lastFabScrollPosition = remember { mutableStateOf(0 to 0) }

    // --- Событие: восстановление сохранённой позиции скролла после загрузки сообщений ---
    val chatIndex = main.chatScrollIndex
    // The saved chat position is read once per composition from preferences and compared below
    // both for restoring and for deciding whether to skip the first autoscroll.
    val chatOffset = main.chatScrollOffset
    // Reruns when loading finishes and whenever the message count changes, because the saved index
    // can only be applied once enough items exist.
    LaunchedEffect(state.value.isMessagesLoaded, messages.value.size) {
        // Nothing happens before the first non-empty load, or after the restore has been marked
        // done.
        if (!isChatScrollRestored.value && state.value.isMessagesLoaded && messages.value.isNotEmpty()) {
            // Если список в начале (index 0, offset 0), восстанавливаем сохранённую позицию
            if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
                // Negative saved values are clamped to zero so scrollToItem never receives a
                // negative index or offset.
                val index = chatIndex.coerceAtLeast(0)
                val offset = chatOffset.coerceAtLeast(0)
                // Example: saved index 12 with offset 40 and 30 messages scrolls to item 12
                // shifted by 40px; a saved index of 50 with 30 messages takes the else branch and
                // scrolls to item 30 with offset 0.
                if (index <= messages.value.size) {
                    listState.scrollToItem(index, offset)
                    isChatScrollRestored.value = true
                } else {
                    listState.scrollToItem(messages.value.size, 0)
                }
            } else {
                // позиция уже не начальная, восстанавливать не нужно
                isChatScrollRestored.value = true
            }
        }
    }

    // --------------------- STICKY DATE HEADER for chat ---------------------
    // Используем stable callback с remember, чтобы onScrollPositionChanged не пересоздавался каждый recomposition
    val onScroll = remember(component) {
        { index: Int, offset: Int -> handleChatScroll(component, lastFabScrollPosition, showFab3, index, offset) }
    }
    // The date chip state watches listState and reports each scroll position through onScroll,
    // which updates the scroll FAB flag and persists the position through the component.
    val dateChip: DateChipState = rememberDateChipState(
        listState = listState,
        onScrollPositionChanged = onScroll
    )

    // --- Событие: новый ответ ассистента -> скроллим к началу списка (чтобы видеть сообщение целиком) ---
    val latestAssistantKey = remember {
        // Recomputed only when messages change; yields null when the first message is from the
        // user or the list is empty, so the effect below does nothing for user messages.
        derivedStateOf {
            messages.value.firstOrNull()?.takeIf { it.type != MessageType.FROM_USER }
                ?.let { assistantMessage ->
                "${assistantMessage.dateTime}_${assistantMessage.type}_${assistantMessage.text.take(10)}"
                } // краткая сигнатура без полного текста
        }
    }
    // Первый проход пропускаем: если есть сохранённая позиция скролла, автоскролл не выполняем
    val isInitialAssistantScrollSkipped = remember { mutableStateOf(false) }

    // Runs whenever the signature of the first assistant message changes, that is, on the first
    // load and on each new reply.
    LaunchedEffect(latestAssistantKey.value) {
        if (latestAssistantKey.value == null) return@LaunchedEffect
        // The first non-null signature is the one present at load time; if a non-zero scroll
        // position was saved, the autoscroll is skipped once so the restored position is kept.
        if (!isInitialAssistantScrollSkipped.value) {
            isInitialAssistantScrollSkipped.value = true
            if (chatIndex > 0 || chatOffset > 0) {
                return@LaunchedEffect
            }
        }
        // When the scroll-to-bottom FAB is visible the user is reading elsewhere in the list, so
        // no autoscroll happens.
        if (!showFab3.value) {
            // Скроллим к первому элементу (index 0)
            listState.scrollToItem(0)
            // After jumping to item 0, if item 1 is laid out and taller than the viewport, the
            // list animates into it; for example an item 1500px high in a 1000px viewport is
            // scrolled to with offset 500.
            listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == 1 }?.let { item ->
                val viewportHeight = listState.layoutInfo.viewportEndOffset - listState.layoutInfo.viewportStartOffset
                if (item.size > viewportHeight) listState.animateScrollToItem(1, (item.size - viewportHeight))
            }
        }
    }

    // --- Событие: показ бабла "Думает..." ---
    // Показываем пока ждем ответ (Thinking).
    // Ответ считается полученным, когда сообщение в начале списка (index 0 в reverseLayout) не от пользователя.
    val isFluffyTyping = state.value.assistantState == Main.AssistantState.Thinking &&
            messages.value.firstOrNull()?.type == MessageType.FROM_USER


    // --------------------- PAGER: Swipe between Chat and Diary ---------------------
    val pagerState = rememberPagerState(
        initialPage = if (state.value.selectedScreen == Main.Screen.Diary) 1 else 0,
        initialPageOffsetFraction = 0f,
        pageCount = { 2 }
    )
    // --- Событие: смена selectedScreen -> анимированно скроллим пейджер ---
    val selectedScreen = state.value.selectedScreen
    // Drives the pager from state: when selectedScreen changes from a menu tap or an intent, the
    // pager animates to the matching page unless it is already there.
    LaunchedEffect(selectedScreen) {
        // Diary maps to page 1 and every other screen to page 0, matching initialPage above.
        val targetPage = if (state.value.selectedScreen == Main.Screen.Diary) 1 else 0
        if (pagerState.currentPage != targetPage) pagerState.animateScrollToPage(targetPage)
    }

    // --- Событие: свайп пейджера -> обновляем selectedScreen ---
    // Используем settledPage для точного определения страницы после завершения свайпа
    LaunchedEffect(pagerState) {
        // settledPage changes only when a swipe or animation comes to rest, so a half-finished
        // drag does not switch screens; distinctUntilChanged drops repeats, and the value current
        // at collection start is also emitted once.
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .collect { page ->
                val screen = when (page) {
                    // Page indices map back to screens the same way the effect above maps screens
                    // to pages, so the two effects agree and stop after one round.
                    0 -> Main.Screen.Chat
                    1 -> Main.Screen.Diary
                    else -> return@collect
                }
                // The component receives SelectScreen even when the change came from the pager
                // itself; the effect above then sees the page already matches and does not
                // animate.
                component.obtainIntent(Main.Intent.SelectScreen(screen))
            }
    }

    // Bounds of the tapped diary entry in root coordinates, set in handleDiaryEntryClick and used
    // as the editor's starting rectangle.
    val editingStartRectRoot = remember { mutableStateOf<Rect?>(null) }
    // Position of MainContent's root box within the window root, updated on each layout pass so
    // root bounds can be converted to local ones.
    val rootOrigin = remember { mutableStateOf(Offset.Zero) }
    // --- Состояние для анимации удаления записи дневника ---
    val deletingEntry = remember { mutableStateOf<DiaryEntry?>(null) }

    // --------------------- Scaffold ---------------------
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = UI.screenBackgroundColor(),
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        MainContent(
            paddingValues = innerPadding,
            component = component,
            state = state.value,
            pagerState = pagerState,
            isKeyboardVisible = isKeyboardVisible,
            rootOrigin = rootOrigin,
            deletingEntry = deletingEntry,
            editingStartRectRoot = editingStartRectRoot,
            isMenuOpen = isMenuOpen,
            showFab3 = showFab3.value,
            onTopUpClick = { handleTopUpClick(component, isMenuOpen) },
            onSettingsClick = { handleInputModeToggle(component, isMenuOpen) },
            onScreenSwitchClick = { handleScreenSwitch(component, isMenuOpen, state) },
            onDiaryEditTextChange = { handleDiaryEditTextChange(component, it) },
            pageContent = { page ->
                MainViewPage(page, component, isKeyboardVisible, dateChip, isFluffyTyping, listState, state, messages, diaryEntries, editingStartRectRoot, deletingEntry)
            },
            inputBar = { sendMessageField(component, state) },
            scrollDownFab = { scrollToBottomFab(coroutineScope, listState) },
            mainFab = { hasText -> mainFab(isKeyboardVisible, hasText, component, state) },
        )
    }
}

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
    // This list state belongs to the diary page only, so the diary and the chat keep separate
    // scroll positions.
    val listState = rememberLazyListState()
    // Marks the diary position as restored so that later loads of more entries do not jump the
    // list back.
    var isScrollRestored by remember { mutableStateOf(false) }

    // The saved diary position is read from preferences on each composition and applied by the
    // effect below.
    val persistedIndex = main.diaryScrollIndex
    val persistedOffset = main.diaryScrollOffset

    // Restores the saved scroll position once, unless a specific entry is to be scrolled to
    LaunchedEffect(isLoaded, entries.size, scrollToEntryId) {
        // A pending jump to a specific entry wins over the saved position, and the restore is
        // marked done so it will not override the jump later.
        if (scrollToEntryId != null) {
            isScrollRestored = true
            return@LaunchedEffect
        }
        if (!isScrollRestored && isLoaded && entries.isNotEmpty()) {
            // If the list has already moved (for example kept across recomposition) the saved
            // position is not applied.
            val alreadyMoved = listState.firstVisibleItemIndex != 0 || listState.firstVisibleItemScrollOffset != 0
            if (alreadyMoved) {
                isScrollRestored = true
            } else {
                val safeIndex = persistedIndex.coerceAtLeast(0)
                val safeOffset = persistedOffset.coerceAtLeast(0)
                // Same rule as the chat: an index within the entry count is applied with its
                // offset, for example index 4 offset 20 with 10 entries; otherwise the list goes
                // to the entry count with offset 0.
                if (safeIndex <= entries.size) {
                    listState.scrollToItem(safeIndex, safeOffset)
                    isScrollRestored = true
                } else {
                    listState.scrollToItem(entries.size, 0)
                }
            }
        }
    }

    // The date chip reports diary scroll positions to the caller, which persists them through the
    // component.
    val dateChip = rememberDateChipState(listState) { index, offset -> onScrollPositionChanged(index, offset) }

    // A non-null draft means dictation or recognition is running, so a draft row is shown and the
    // list moves to the top to reveal it.
    val isJustCreated = draftText != null
    // Fires when dictation starts or stops; only the start animates to item 0.
    LaunchedEffect(isJustCreated) {
        if (isJustCreated) {
            listState.animateScrollToItem(0)
        }
    }

    // The list and the date chip overlay share one box, so the overlay draws above the list at the
    // top-left.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when {
            // Nothing is shown in the list area until the diary has loaded
            !isLoaded -> {}
            // The empty view is shown only with no entries and no running dictation; a draft alone
            // still shows the list so the draft row is visible.
            entries.isEmpty() && draftText == null -> EmptyDiaryView()
            else -> DiaryListView(
                entries = entries,
                isLoadingMore = isLoadingMore,
                onLoadMore = onLoadMore,
                onEntryClick = onEntryClick,
                onDeleteRequest = onDeleteRequest,
                onTopVisibleDateChanged = { dateChip.topVisibleDate = it },
                topOverlayBottomPx = dateChip.touchLevelPx,
                draftText = draftText,
                listState = listState,
                scrollToEntryId = scrollToEntryId,
                onScrolledToEntry = onScrolledToEntry
            )
        }

        // Until the list reports a top visible date, the chip falls back to the creation date of
        // the first entry, or null when there are none.
        val activeDate = dateChip.topVisibleDate ?: entries.firstOrNull()?.createdAt?.toLocalDate()
        DateChipOverlay(dateChip, activeDate)
    }
}

/** "1,50" from a kopecks amount. */
fun formatRubles(kopecks: Long): String {
    // The sign is handled separately so the division and remainder work on a non-negative value.
    val sign = if (kopecks < 0) "-" else ""
    val abs = kotlin.math.abs(kopecks)
    // Example: -150 gives "-" then 150 / 100 = 1 and 150 % 100 = 50, so "-1,50"; 5 gives "0,05"
    // because the remainder is padded to two digits.
    return "$sign${abs / 100},${(abs % 100).toString().padStart(2, '0')}"
}

// ---------------------------------------------------------------------- FAB

private fun handleChatScroll(component: MainComponent, lastFabScrollPosition : MutableState<Pair<Int, Int>>, showFab3 : MutableState<Boolean>, index: Int, offset: Int) {
    // Compares the new position with the previous one: at the very start the FAB hides; a larger
    // index or offset hides it and a smaller one shows it; an unchanged position keeps it.
    // Example: previous (5, 0) and new (3, 120) shows it because the index fell.
    showFab3.value =
        when {
            index == 0 && offset == 0 -> false
            index > lastFabScrollPosition.value.first -> false
            index < lastFabScrollPosition.value.first -> true
            offset > lastFabScrollPosition.value.second -> false
            offset < lastFabScrollPosition.value.second -> true
            else -> showFab3.value
        }
    // The previous position is replaced only after the comparison, so the next call compares
    // against this one.
    lastFabScrollPosition.value = index to offset
    // The component is told about every chat scroll position, whatever happened to the FAB flag.
    component.onChatScrollChanged(index, offset)
}

/**
 * Stores where MainContent's box sits in the root so root bounds can be translated into its local
 * space.
 */
private fun handleRootPositioned(rootOrigin: MutableState<Offset>, coordinates: LayoutCoordinates) {
    rootOrigin.value = coordinates.positionInRoot()
}

/**
 * Forwards a tapped message button, with its command, label and metadata, to the component
 * unchanged.
 */
private fun handleButtonClick(component: MainComponent, message: Message, command: Command, buttonText: String, metadata: Map<String, String>) {
    component.obtainIntent(Main.Intent.OnButtonClicked(message, command, buttonText, metadata))
}

/**
 * Copying is handled by the component; the view only passes the text.
 */
private fun handleCopyClick(component: MainComponent, text: String) {
    component.obtainIntent(Main.Intent.CopyMessage(text))
}

/**
 * The component decides how to switch to the diary and which entry to show.
 */
private fun handleOpenDiaryFromChat(component: MainComponent, entryId: String) {
    component.obtainIntent(Main.Intent.OpenDiaryFromChat(entryId))
}

/**
 * Writing the date into the chip state lets the overlay recompose with the new date.
 */
private fun handleTopVisibleDate(dateChip: DateChipState, date: LocalDate?) {
    dateChip.topVisibleDate = date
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
    // Both State values are read once, so this composable recomposes when either the main state or
    // the message list changes.
    val mainState = state.value
    val messageList = messages.value
    when {
        // Before the first load finishes nothing is drawn, so the empty view does not flash
        // briefly.
        !mainState.isMessagesLoaded -> Unit

        // Shown only after loading has finished with no messages.
        messageList.isEmpty() -> EmptyMessagesView()

        else -> {
            // Every callback below is remembered per component, so MessageListView gets the same
            // lambda instances across recompositions.
            val isLoadingMore = mainState.isLoadingMore
            val loadMore = remember(component) { { component.obtainIntent(Main.Intent.LoadMoreMessages) } }
            val onButtonClick =
                remember(component) {
                    { message: Message, command: Command, buttonText: String, metadata: Map<String, String> ->
                        handleButtonClick(component, message, command, buttonText, metadata)
                    }
                }
            val onCopy = remember(component) { { text: String -> handleCopyClick(component, text) } }
            // Opens the diary entry referenced from a chat message.
            val onOpenDiary = remember(component) { { entryId: String -> handleOpenDiaryFromChat(component, entryId) } }
            // Keyed on the chip state rather than the component, because the callback writes into
            // that chip state.
            val onTopVisibleDate =
                remember(dateChip) {
                    { date: LocalDate? -> handleTopVisibleDate(dateChip, date) }
                }
            // The shared listState is passed in so MainView's restore and autoscroll effects act
            // on the list shown here.
            MessageListView(
                messageList,
                isLoadingMore,
                loadMore,
                onButtonClick,
                onCopy,
                onOpenDiary,
                isFluffyTyping = isFluffyTyping,
                onTopVisibleDateChanged = onTopVisibleDate,
                topOverlayBottomPx = dateChip.touchLevelPx,
                listState = listState,
            )
        }
    }
}

/**
 * Bounds are stored before the intent is sent, so when the editor appears it already has the
 * rectangle to animate from.
 */
private fun handleDiaryEntryClick(component: MainComponent, editingStartRectRoot: MutableState<Rect?>, entry: DiaryEntry, rectInRoot: Rect?) {
    editingStartRectRoot.value = rectInRoot
    component.obtainIntent(Main.Intent.OpenDiaryEntry(entry.id))
}

/**
 * A non-null entry both shows the delete dialog and disables pager swiping in MainContent until
 * the dialog clears it.
 */
private fun handleDeleteRequest(deletingEntry : MutableState<DiaryEntry?>, entry: DiaryEntry) {
    deletingEntry.value = entry
}

/**
 * One text field serves both screens, so the screen flag picks which draft the text goes to.
 */
private fun handleInputChange(component: MainComponent, diarySelected: Boolean, text: String) {
    component.obtainIntent(
        if (diarySelected) Main.Intent.DiaryDraftChanged(text)
        else Main.Intent.MessageTextChanged(text),
    )
}

/**
 * Text typed in the open diary editor goes to the component as DiaryEditTextChanged.
 */
private fun handleDiaryEditTextChange(component: MainComponent, text: String) {
    component.obtainIntent(Main.Intent.DiaryEditTextChanged(text))
}

/**
 * Each menu action closes the menu first so it does not stay open over whatever the intent shows.
 */
private fun handleTopUpClick(component: MainComponent, isMenuOpen : MutableState<Boolean>) {
    isMenuOpen.value = false
    component.obtainIntent(Main.Intent.OpenTopUp)
}

/**
 * Sends ToggleInputMode after closing the menu.
 */
private fun handleInputModeToggle(component: MainComponent, isMenuOpen : MutableState<Boolean>) {
    isMenuOpen.value = false
    component.obtainIntent(Main.Intent.ToggleInputMode)
}

/**
 * Reads the State at click time, not at composition time, so the toggle is based on the current
 * screen: Diary goes to Chat, anything else to Diary.
 */
private fun handleScreenSwitch(component: MainComponent, isMenuOpen : MutableState<Boolean>, state : State<Main.State>) {
    isMenuOpen.value = false
    val next =
        if (state.value.selectedScreen == Main.Screen.Diary) {
            Main.Screen.Chat
        } else {
            Main.Screen.Diary
        }
    // The pager follows through the selectedScreen effect in MainView.
    component.obtainIntent(Main.Intent.SelectScreen(next))
}

/**
 * Input bar content for the AnimatedVisibility slot in MainContent; it appears only in keyboard
 * mode and outside the diary editor.
 */
@Composable
private fun AnimatedVisibilityScope.sendMessageField(
    component: MainComponent,
    stateDelegate: State<Main.State>,
) {
    // The requester survives recomposition, and the Unit-keyed effect runs once each time the
    // field enters composition, that is, each time the bar becomes visible.
    val requester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    LaunchedEffect(Unit) { requestFocusAndShowKeyboard(requester, keyboardController) }

    // The same field edits either the diary draft or the assistant message
    val isDiaryScreen = stateDelegate.value.selectedScreen == Main.Screen.Diary
    // The hint and the shown text both follow the selected screen, so swiping between pages
    // switches the field's content without clearing either draft.
    val hint = stringResource(
        if (isDiaryScreen) Res.string.diary_entry_hint
        else Res.string.assistant_message_hint,
    )
    val text = if (isDiaryScreen) stateDelegate.value.diaryDraftText else stateDelegate.value.messageText

    SendMessageTextField(
        value = text,
        hint = hint,
        focusRequester = requester,
        onValueChange = { newText -> handleInputChange(component, isDiaryScreen, newText) },
    )
}

/**
 * Content for the scroll-to-bottom slot in MainContent.
 */
@Composable
private fun AnimatedVisibilityScope.scrollToBottomFab(
    coroutineScope: CoroutineScope,
    listState: LazyListState,
) {
    // Scrolling suspends, so the click launches it in the scope from MainView rather than running
    // it in the handler.
    ScrollToBottomFabView(
        onClick = { coroutineScope.launch { scrollListToTop(listState) } },
    )
}

/**
 * The fabHasText flag comes from MainContent, which counts the open diary editor as having text,
 * so the FAB treats the editor as ready to act.
 */
@Composable
private fun AnimatedVisibilityScope.mainFab(
    isKeyboardVisible: Boolean,
    fabHasText: Boolean,
    component: MainComponent,
    stateDelegate: State<Main.State>,
) {
    // The save icon replaces send only on the diary screen and only while no existing entry is
    // being edited.
    MainFabView(
        modifier = Modifier,
        assistantState = stateDelegate.value.assistantState,
        isKeyboardMode = isKeyboardVisible,
        isSaveMode = stateDelegate.value.selectedScreen == Main.Screen.Diary && !stateDelegate.value.isEditingDiaryEntry,
        hasText = fabHasText,
        onFabPressed = { component.obtainIntent(Main.Intent.FabPressed) },
        onFabHoldReleased = {
            component.obtainIntent(Main.Intent.FabHoldReleased)
        },
        onKeyboardFabTapped = { component.obtainIntent(Main.Intent.KeyboardFabTapped) },
    )
}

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
    // Only page 0 is the chat; every other page index shows the diary.
    if (page == 0) {
        // Chat and the date chip overlay share one box, so the chip draws over the list.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The background icon passes a bottom padding to its content, which is handed to
            // chatContent as fabSizeOffset.
            BackgroundIcon(
                image = Res.drawable.fluffy,
                isKeyboardVisible = isKeyboardVisible
            ) { bottomPadding ->
                chatContent(state, messages, isFluffyTyping, dateChip, bottomPadding, listState, component)
            }
            // Fall back to the first message's date until the list reports a visible one.
            val date = dateChip.topVisibleDate
                ?: messages.value.firstOrNull()?.shownDateTime?.toLocalDate()
            // The chip uses the date reported by the list, or the shown date of the first message,
            // or null for an empty chat.
            DateChipOverlay(
                state = dateChip,
                date = date,
            )
        }
    } else {
        // Entry taps store the tapped bounds for the editor animation before opening the entry.
        val onEntryEditStart = remember(component) {
            { entry: DiaryEntry, bounds: Rect? -> handleDiaryEntryClick(component, editingStartRectRoot, entry, bounds) }
        }
        // Not keyed, because the callback only writes into deletingEntry, a holder that stays the
        // same for the life of MainView.
        val onEntryDelete = remember { { entry: DiaryEntry -> handleDeleteRequest(deletingEntry, entry) } }
        // The bound method reference is kept per component so DiaryPage gets a stable callback.
        val onScrollPositionChanged = remember(component) { component::onDiaryScrollChanged }

        // Dictation text goes into the diary list as a draft only while dictating or recognizing;
        // otherwise null hides the draft row.
        DiaryPage(
            entries = diaryEntries.value,
            isLoaded = state.value.isDiaryLoaded,
            isLoadingMore = state.value.isLoadingMoreDiary,
            draftText = if (state.value.isDictating || state.value.isRecognizing) state.value.dictationText else null,
            onLoadMore = remember(component) { { component.obtainIntent(Main.Intent.LoadMoreDiaryEntries) } },
            onEntryClick = onEntryEditStart,
            onDeleteRequest = onEntryDelete,
            onScrollPositionChanged = onScrollPositionChanged,
            scrollToEntryId = state.value.pendingDiaryScrollEntryId,
            onScrolledToEntry = remember(component) { { component.obtainIntent(Main.Intent.DiaryEntryShown) } },
        )
    }
}

/**
 * Lays out the pager and every overlay in one box; the zIndex values set the stacking order:
 * editor 2, main FAB 3, menu dismiss layer 4, top buttons 5, while the pager and other layers have
 * no zIndex.
 */
@Composable
private fun MainContent(
    paddingValues: PaddingValues,
    component: MainComponent,
    state: Main.State,
    pagerState: PagerState,
    isKeyboardVisible: Boolean,
    rootOrigin: MutableState<Offset>,
    deletingEntry: MutableState<DiaryEntry?>,
    editingStartRectRoot: MutableState<Rect?>,
    isMenuOpen: MutableState<Boolean>,
    showFab3: Boolean,
    onTopUpClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onScreenSwitchClick: () -> Unit,
    onDiaryEditTextChange: (String) -> Unit,
    pageContent: @Composable PagerScope.(page: Int) -> Unit,
    inputBar: @Composable AnimatedVisibilityScope.() -> Unit,
    scrollDownFab: @Composable AnimatedVisibilityScope.() -> Unit,
    mainFab: @Composable AnimatedVisibilityScope.(fabHasText: Boolean) -> Unit,
) {
    // The box sits inside the IME and Scaffold padding, and its root position feeds the rect
    // conversion for the editor.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .padding(paddingValues)
            .onGloballyPositioned { handleRootPositioned(rootOrigin, it) },
    ) {
        // Swiping is allowed only while the assistant is idle, no entry is being edited and no
        // delete is pending; the pages come from the pageContent slot.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = state.assistantState == Main.AssistantState.Idle &&
                !state.isEditingDiaryEntry &&
                deletingEntry.value == null,
            pageContent = pageContent,
        )

        // While the menu is open, a full-size transparent layer catches taps outside it and closes
        // the menu.
        if (isMenuOpen.value) {
            // Transparent layer that closes the menu on any tap outside it
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .zIndex(4f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { isMenuOpen.value = false },
            )
        }

        // Top-up is never offered on iOS; elsewhere it depends on whether a top-up URL is set.
        val isTopUpAvailable = if (device.platform != DevicePlatform.IOS) {
            user.topUpUrl.isNotBlank()
        } else {
            false
        }

        // The editor replaces the menu with a back button that sends CloseDiaryEntry.
        if (state.isEditingDiaryEntry) {
            TopBackButton(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .systemBarsPadding()
                    .padding(start = 12.dp, top = 8.dp)
                    .zIndex(5f),
            ) { component.obtainIntent(Main.Intent.CloseDiaryEntry) }
        } else {
            // The balance label is built from the user's kopecks through formatRubles, for example
            // 12345 becomes "123,45".
            TopMenuView(
                Modifier
                    .align(Alignment.TopStart)
                    .systemBarsPadding()
                    .padding(start = 12.dp, top = 8.dp)
                    .zIndex(5f),
                isMenuOpen.value,
                isTopUpAvailable,
                stringResource(Res.string.balance_label, formatRubles(user.balanceKopecks)),
                isKeyboardVisible,
                state.isPaid,
                state.selectedScreen == Main.Screen.Diary,
                user.assistantName,
                { isMenuOpen.value = true },
                onTopUpClick,
                onSettingsClick,
                onScreenSwitchClick,
            )
        }

        // Dictation shows its own preview only on the chat screen; on the diary the same text
        // appears as a draft row in the list.
        if ((state.isDictating || state.isRecognizing) &&
            !state.isEditingDiaryEntry &&
            state.selectedScreen == Main.Screen.Chat
        ) {
            // Bottom padding of 8 + 56 + 8 = 72dp puts the preview just above the main FAB.
            DictationPreviewView(
                state.dictationText,
                Modifier
                    .align(Alignment.BottomEnd)
                    .systemBarsPadding()
                    .padding(bottom = FabBottom + FabSize + FabGap),
                state.isRecognizing,
            )
        }

        // End padding of 8 + 56 + 8 = 72dp leaves room on the right for the main FAB, and the bar
        // slides in from the left edge.
        AnimatedVisibility(
            visible = isKeyboardVisible && !state.isEditingDiaryEntry,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .systemBarsPadding()
                .padding(start = FabEnd, end = FabSize + FabGap + FabEnd, bottom = FabBottom),
            enter = slideInHorizontally { -it },
            exit = slideOutHorizontally { -it },
            content = inputBar,
        )

        // Both FABs are shown on the chat screen only after AI consent is accepted; the diary
        // shows them without it.
        if (user.isAiConsentAccepted || state.selectedScreen == Main.Screen.Diary) {
            // The 40dp FAB gets end padding 8 + (56 - 40) / 2 = 16dp, centring it over the 56dp
            // main FAB, and bottom padding 72dp above it.
            AnimatedVisibility(
                visible = showFab3 && state.selectedScreen == Main.Screen.Chat,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .systemBarsPadding()
                    .padding(
                        end = FabEnd + (FabSize - Fab3Size) / 2,
                        bottom = FabBottom + FabSize + FabGap,
                    ),
                enter = slideInVertically(tween(300)) { it },
                exit = slideOutVertically(tween(300)) { it },
                content = scrollDownFab,
            )

            // An open diary editor always counts as having text; otherwise the draft for the
            // current screen is checked.
            val fabHasText = when {
                state.selectedScreen == Main.Screen.Diary && state.isEditingDiaryEntry -> true
                state.selectedScreen == Main.Screen.Diary -> state.diaryDraftText.isNotEmpty()
                else -> state.messageText.isNotEmpty()
            }

            // The main FAB hides only while an entry is edited in keyboard mode, so it does not
            // overlap the editor's keyboard input.
            AnimatedVisibility(
                visible = !state.isEditingDiaryEntry || !isKeyboardVisible,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .systemBarsPadding()
                    .padding(end = FabEnd, bottom = FabBottom)
                    .zIndex(3f),
                enter = fadeIn(tween(220)) + scaleIn(tween(220), initialScale = 0.85f),
                exit = fadeOut(tween(180)) + scaleOut(tween(180), targetScale = 0.85f),
            ) { mainFab(fabHasText) }
        }

        // The editor animates from the entry's bounds, which are stored in root coordinates
        val startRectLocal = editingStartRectRoot.value?.let {
            // Subtracting the box's root origin turns root bounds into box-local ones; for example
            // a rect with top 300 and an origin at y 24 starts at 276 inside the box.
            it.translate(-rootOrigin.value.x, -rootOrigin.value.y)
        }

        // The editor stays composed and receives the editing flag, so it can animate both opening
        // and closing from the start rectangle.
        DiaryEntryEditorView(
            state.isEditingDiaryEntry,
            startRectLocal,
            state.diaryEditText,
            isKeyboardVisible,
            onDiaryEditTextChange,
            { component.obtainIntent(Main.Intent.ToggleInputMode) },
            state.isPaid,
            Modifier
                .fillMaxSize()
                .zIndex(2f),
        )

        // The dialog is visible exactly while an entry is pending deletion.
        DiaryDeleteDialog(
            deletingEntry.value != null,
            {
                // Confirm sends DeleteDiaryEntry with the pending id and then clears it; dismiss
                // only clears it, which also enables pager swiping again.
                deletingEntry.value?.let { component.obtainIntent(Main.Intent.DeleteDiaryEntry(it.id)) }
                deletingEntry.value = null
            },
            { deletingEntry.value = null },
        )
    }
}
