package ru.norlera.ai.root.main

import com.arkivanov.decompose.value.MutableValue
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.diary_entry_not_found
import kotlin.time.Clock
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.platform.PlatformProvider
import ru.norlera.ai.prefs.StoredScreen
import ru.norlera.ai.shared.base.BaseComponent

class MainComponent(
    context: AppComponentContext,
) : Main, BaseComponent<Main.State, Main.Intent>(
    context = context,
    initialState = Main.State()
) {

    private val messageRepository: MessageRepository = inject()
    internal val platformProvider: PlatformProvider = inject()
    private val _messages = MutableValue<List<Message>>(emptyList())

    // ── Diary entries ────────────────────────────────────────────────────────

    /**
     * Flat full list of loaded diary entries.
     */
    internal val _diaryEntries = MutableValue<List<DiaryEntry>>(emptyList())

    // ── Scroll persistence + editing guard ──────────────────────────────────

    private var chatScrollIndex = 0
    private var chatScrollOffset = 0
    private var diaryScrollIndex = 0
    private var diaryScrollOffset = 0

    private var isLoggingOut = false

    /**
     * True while a diary sync is in progress; [openDiaryFromChat] waits for it before loading.
     */
    private var isDiarySyncing = false

    /**
     * Monotonically increasing counter for generating unique local diary entry IDs.
     * Combined with timestamp to avoid collisions.
     * Format: "local_{timestampMs}_{counter}"
     */
    private var diaryLocalIdCounter = 0

    // ── Helpers ──────────────────────────────────────────────────────────────

    private fun newLocalDiaryId(): String {
        val ms = Clock.System.now().toEpochMilliseconds()
        // The counter keeps IDs created in the same millisecond distinct, for example
        // "local_5000_0" and "local_5000_1".
        val seq = diaryLocalIdCounter++
        return "local_${ms}_$seq"
    }

    private fun nowUtc(): LocalDateTime =
        Clock.System.now().toLocalDateTime(TimeZone.UTC)

    // ── Scroll position tracking ─────────────────────────────────────────────

    fun onChatScrollChanged(index: Int, offset: Int) {
        chatScrollIndex = index; chatScrollOffset = offset
    }

    fun onDiaryScrollChanged(index: Int, offset: Int) {
        diaryScrollIndex = index; diaryScrollOffset = offset
    }

    // ── Persistence helpers ──────────────────────────────────────────────────

    private fun Main.Screen.toStored() =
        if (this == Main.Screen.Diary) StoredScreen.Diary else StoredScreen.Chat

    internal fun persistScreenAndScroll() {
        // Nothing is persisted during logout.
        if (isLoggingOut) return
        val current = prefsManager.main
        val target = state.value.selectedScreen.toStored()
        // Skips the prefs write when the stored screen and all four scroll values already match.
        if (current.selectedScreen == target &&
            current.chatScrollIndex == chatScrollIndex &&
            current.chatScrollOffset == chatScrollOffset &&
            current.diaryScrollIndex == diaryScrollIndex &&
            current.diaryScrollOffset == diaryScrollOffset
        ) return

        prefsManager.mainPrefs.update { prefs ->
            prefs.copy(
                selectedScreen = target,
                chatScrollIndex = chatScrollIndex,
                chatScrollOffset = chatScrollOffset,
                diaryScrollIndex = diaryScrollIndex,
                diaryScrollOffset = diaryScrollOffset
            )
        }
    }

    private fun persistScreenSwitch(prev: Main.Screen, newScreen: Main.Screen) {
        val chatIdx = chatScrollIndex
        val chatOff = chatScrollOffset
        val diaryIdx = diaryScrollIndex
        val diaryOff = diaryScrollOffset
        // Capture the current scroll positions into locals before the update.
        prefsManager.mainPrefs.update { prefs ->
            prefs.copy(
                selectedScreen = newScreen.toStored(),
                chatScrollIndex = chatIdx,
                chatScrollOffset = chatOff,
                diaryScrollIndex = diaryIdx,
                diaryScrollOffset = diaryOff
            )
        }
    }

    // ── Screen switching helper ──────────────────────────────────────────────

    private fun selectScreen(screen: Main.Screen) {
        // Screen changes are ignored while a diary entry is being edited.
        if (state.value.isEditingDiaryEntry) return
        val prev = state.value.selectedScreen
        if (screen == prev) return
        updateState { it.copy(selectedScreen = screen) }
        persistScreenSwitch(prev, screen)
        if (screen == Main.Screen.Diary) {
            componentScope.launch { loadDiaryEntries() }
        }
    }

    /**
     * Navigates to the Diary screen and focuses on the given entry.
     *
     * Steps:
     *  1. Switch to Diary screen (if not already there)
     *  2. Wait for any in-flight diary sync to finish
     *  3. Load recent diary entries
     *  4. Keep loading more pages until the target entry appears (up to 50 pages)
     *  5. If the entry is still missing, clear the pending scroll target and show a toast
     */
    private suspend fun openDiaryFromChat(entryId: String) {
        val prev = state.value.selectedScreen
        if (prev != Main.Screen.Diary) {
            updateState { it.copy(selectedScreen = Main.Screen.Diary) }
            persistScreenSwitch(prev, Main.Screen.Diary)
        }
        // Set before loading and kept if the entry is found; it is cleared below only when the
        // entry is still missing.
        updateState { it.copy(pendingDiaryScrollEntryId = entryId) }

        // Wait for any active sync before loading
        var waited = 0
        // Waits at most 100 polls of 50 ms, about 5 seconds, for a running sync to finish, then
        // loads anyway even if the sync is still going.
        while (isDiarySyncing && waited < 100) {
            delay(50)
            waited++
        }

        // Load initial page
        loadDiaryEntries()

        // Keep paginating until the target entry appears in the flat list.
        // Capped at 50 pages.
        var pagesLoaded = 0
        // Stops paging once the entry is loaded, when there are no more pages, or after 50 extra
        // pages, whichever comes first.
        while (_diaryEntries.value.none { it.id == entryId }
            && state.value.hasMoreDiary
            && pagesLoaded < 50
        ) {
            loadMoreDiaryEntries()
            pagesLoaded++
        }

        // Clears the pending target on a miss so it does not stay set for an entry that is not in
        // the list.
        if (_diaryEntries.value.none { it.id == entryId }) {
            logger.d("[MainComponent] Diary entry $entryId not found for scroll")
            updateState { it.copy(pendingDiaryScrollEntryId = null) }
            platformProvider.showToast(Res.string.diary_entry_not_found)
        }
    }

    private suspend fun loadMoreMessages() {
        if (!state.value.isMessagesLoaded || state.value.isLoadingMore) return
        if (!state.value.hasMoreMessages) return
        // The last dated message in the list is the paging cursor, because each older page is
        // appended after it. With no dated message there is no cursor, so nothing is loaded.
        val beforeDateTime = _messages.value.lastOrNull { it.dateTime != null }?.dateTime
            ?: return
        // Set before any suspension so a second call returns early at the guard above instead of
        // fetching the same page twice.
        updateState { it.copy(isLoadingMore = true) }
        val fetchResult = messageRepository.fetchAndCacheFromServer(
            beforeDateTime = beforeDateTime, limit = 30
        )
        // A failing local read counts as an empty page, and isLoadingMore is still reset below.
        val newMessages = runCatching {
            messageRepository.getMessagesBefore(beforeDateTime, 30)
        }.getOrElse { emptyList() }
        if (newMessages.isNotEmpty()) {
            // Deduplicates by dateTime, so a new message with the same dateTime as a loaded one is
            // dropped.
            val existingDateTimes = _messages.value.map { it.dateTime }.toHashSet()
            val trulyNew = newMessages.filter { it.dateTime !in existingDateTimes }
            _messages.value = _messages.value + trulyNew
        }
        updateState { state ->
            state.copy(
                isLoadingMore = false,
                hasMoreMessages = fetchResult.fold(
                    onSuccess = { !it.isFullyLoaded && it.serverReturnedRows == 30 },
                    onFailure = { state.hasMoreMessages }
                )
            )
        }
    }

    companion object
}
