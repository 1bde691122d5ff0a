package ru.norlera.ai.root.main

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.norlera.ai.config.UI
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.prefs.InputMode
import ru.norlera.ai.prefs.getMain
import ru.norlera.ai.root.main.views.DateChipState
import ru.norlera.ai.root.main.views.rememberDateChipState

// --------------------- КОНСТАНТЫ ---------------------
private val FabSize: Dp = 56.dp
private val Fab3Size: Dp = 40.dp
private val FabGap: Dp = 8.dp
private val FabBottom: Dp = 8.dp
private val FabEnd: Dp = 8.dp

@Composable
fun MainView(component: MainComponent) {
    val state = component.state.subscribeAsState()
    val messages = component.messages.subscribeAsState()
    val diaryEntries = component.diaryEntries.subscribeAsState()
    
    // Определяем, находится ли приложение в режиме клавиатуры
    val isKeyboardVisible = getMain().inputMode == InputMode.Keyboard

    // Событие: открытие/закрытие меню (бургер)
    val isMenuOpen = remember { mutableStateOf(false) }

    // --- Событие: при начале редактирования записи дневника закрываем меню ---
    val isEditingDiaryEntry = state.value.isEditingDiaryEntry
    // Keyed on the flag, so the menu closes only when editing starts, not on every recomposition.
    LaunchedEffect(isEditingDiaryEntry) {
        if (state.value.isEditingDiaryEntry) {
            isMenuOpen.value = false
        }
    }

    // --------------------- LIST STATE chat scroll state ---------------------
    val listState = rememberLazyListState()
    val isChatScrollRestored = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()

    // --- Событие: скролл списка, отслеживаем позицию для FAB 3 ---
    // Состояние для FAB 3
    val showFab3 = remember { mutableStateOf(false) }
    // Holds the last (index, offset) pair passed to onFabScroll.
    val lastFabScrollPosition = remember { mutableStateOf(0 to 0) }

    // --- Событие: восстановление сохранённой позиции скролла после загрузки сообщений ---
    val chatIndex = getMain().chatScrollIndex
    val chatOffset = getMain().chatScrollOffset
    // Keyed on size as well, so the effect reruns as messages arrive until the position is
    // restored.
    LaunchedEffect(state.value.isMessagesLoaded, messages.value.size) {
        // The position is restored at most once; later message loads leave the scroll alone.
        if (!isChatScrollRestored.value && state.value.isMessagesLoaded && messages.value.isNotEmpty()) {
            // Если список в начале (index 0, offset 0), восстанавливаем сохранённую позицию
            if (listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0) {
                val index = chatIndex.coerceAtLeast(0)
                val offset = chatOffset.coerceAtLeast(0)
                // An index equal to the list size is accepted and passed to scrollToItem as is.
                if (index <= messages.value.size) {
                    listState.scrollToItem(index, offset)
                    isChatScrollRestored.value = true
                } else {
                    // If the saved index is past the end, the list goes to its end and the flag
                    // stays false, so the next size change tries the saved position again.
                    listState.scrollToItem(messages.value.size, 0)
                }
            } else {
                // позиция уже не начальная, восстанавливать не нужно
                isChatScrollRestored.value = true
            }
        }
    }

    // --------------------- STICKY DATE HEADER for chat ---------------------
    // Используем stable callback с remember, чтобы onEveryScroll не пересоздавался каждый recomposition
    val onScroll = remember(component) {
        { index: Int, offset: Int -> onFabScroll(component, lastFabScrollPosition, showFab3, index, offset) }
    }
    val dateChip: DateChipState = rememberDateChipState(
        listState = listState,
        onEveryScroll = onScroll
    )

    // --- Событие: новый ответ ассистента -> скроллим к началу списка (чтобы видеть сообщение целиком) ---
    val latestAssistantKey = remember {
        derivedStateOf {
            // The key is null when the list is empty or its first message is from the user. A new
            // key needs a different time, type or first 10 characters of text; an identical
            // signature does not re-trigger.
            messages.value.firstOrNull()?.takeIf { it.type != MessageType.FROM_USER }
                ?.let { assistantMessage ->
                "${assistantMessage.dateTime}_${assistantMessage.type}_${assistantMessage.text.take(10)}"
                } // краткая сигнатура без полного текста
        }
    }
    // Первый проход пропускаем: если есть сохранённая позиция скролла, автоскролл не выполняем
    val isInitialAssistantScrollSkipped = remember { mutableStateOf(false) }

    LaunchedEffect(latestAssistantKey.value) {
        if (latestAssistantKey.value == null) return@LaunchedEffect
        if (!isInitialAssistantScrollSkipped.value) {
            isInitialAssistantScrollSkipped.value = true
            // The first non-null key is consumed once, and the jump is dropped only if a saved
            // position exists, so the restored scroll is not overridden.
            if (chatIndex > 0 || chatOffset > 0) {
                return@LaunchedEffect
            }
        }
        // Auto-scroll happens only while FAB 3 is hidden.
        if (!showFab3.value) {
            // Скроллим к первому элементу (index 0)
            listState.scrollToItem(0)
            listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == 1 }?.let { itm ->
                val vm = listState.layoutInfo.viewportEndOffset - listState.layoutInfo.viewportStartOffset
                // When item 1 is taller than the viewport, this scrolls by its overflow (item size
                // minus viewport height), e.g. a 1200px item in a 900px viewport gives an offset
                // of 300.
                if (itm.size > vm) listState.animateScrollToItem(1, (itm.size - vm))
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
    LaunchedEffect(selectedScreen) {
        val targetPage = if (state.value.selectedScreen == Main.Screen.Diary) 1 else 0
        // A screen change that came from a swipe finds the pager already on the target page, so it
        // is not animated again.
        if (pagerState.currentPage != targetPage) pagerState.animateScrollToPage(targetPage)
    }

    // --- Событие: свайп пейджера -> обновляем selectedScreen ---
    // Используем settledPage для точного определения страницы после завершения свайпа
    LaunchedEffect(pagerState) {
        // settledPage changes only after a swipe or animation finishes. The initial value is also
        // emitted, so the current screen is reported once at start.
        snapshotFlow { pagerState.settledPage }
            .distinctUntilChanged()
            .collect { page ->
                val screen = when (page) {
                    0 -> Main.Screen.Chat
                    1 -> Main.Screen.Diary
                    else -> return@collect
                }
                component.onScreenSelect(screen)
            }
    }

    val editingStartRectRoot = remember { mutableStateOf<Rect?>(null) }
    val rootOrigin = remember { mutableStateOf(Offset.Zero) }
    // --- Состояние для анимации удаления записи дневника ---
    val deletingEntry = remember { mutableStateOf<DiaryEntry?>(null) }

    // --------------------- Scaffold ---------------------
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        containerColor = UI.screenBackgroundColor(),
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        MainViewContent(
            rootOrigin = rootOrigin,
            pagerState = pagerState,
            component = component,
            isKeyboardVisible = isKeyboardVisible,
            mainState = state,
            deletingEntry = deletingEntry,
            dateChip = dateChip,
            isFluffyTyping = isFluffyTyping,
            listState = listState,
            messages = messages,
            diaryEntries = diaryEntries,
            editingStartRectRoot = editingStartRectRoot,
            isMenuOpen = isMenuOpen,
            showFab3 = showFab3,
            coroutineScope = coroutineScope,
            paddingValues = innerPadding)
    }
}
