/*
 * Runs the main screen: a chat with the AI assistant and a personal diary, with voice dictation,
 * consent, reminder and top-up prompts. Intents come in through getIntent and are routed to
 * handlers that change the component state through updateState, two observable lists (_messages
 * and _diaryEntries) and the stored prefs. Typed or dictated chat text goes through
 * handleRecognitionResult, which shows the user message at once, sends it with
 * sendFluffyRequestUseCase and merges the reply in handleSuccessResponse. Diary entries are shown
 * from the local repository first and then refreshed from the server, and entries with local ids
 * are pushed later. The lifecycle callbacks registered in init start the syncs on create and
 * resume, and save the screen, the scroll positions and any open diary text on pause, stop and
 * destroy.
 */
package ru.norlera.ai.root.main

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value
import com.arkivanov.decompose.value.update
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnCreate
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.essenty.lifecycle.doOnPause
import com.arkivanov.essenty.lifecycle.doOnResume
import com.arkivanov.essenty.lifecycle.doOnStop
import kotlin.time.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.ai_consent_accept
import ralnonex.composeapp.generated.resources.ai_consent_agreed_reply
import ralnonex.composeapp.generated.resources.ai_consent_description
import ralnonex.composeapp.generated.resources.ai_consent_privacy_policy
import ralnonex.composeapp.generated.resources.ai_consent_terms
import ralnonex.composeapp.generated.resources.balance_topup_button
import ralnonex.composeapp.generated.resources.button_skip
import ralnonex.composeapp.generated.resources.button_start_test
import ralnonex.composeapp.generated.resources.diary_entry_not_found
import ralnonex.composeapp.generated.resources.error_server
import ralnonex.composeapp.generated.resources.error_unknown
import ralnonex.composeapp.generated.resources.free_version_offer
import ralnonex.composeapp.generated.resources.message_copied
import ralnonex.composeapp.generated.resources.notification_permission_button
import ralnonex.composeapp.generated.resources.notification_permission_message
import ralnonex.composeapp.generated.resources.open_settings
import ralnonex.composeapp.generated.resources.permission_dialog_message
import ralnonex.composeapp.generated.resources.speech_balance_empty
import ralnonex.composeapp.generated.resources.speech_error
import ralnonex.composeapp.generated.resources.speech_unavailable
import ru.norlera.ai.config.myJson
import ru.norlera.ai.data.AppProduct
import ru.norlera.ai.data.mappers.MessageMapper
import ru.norlera.ai.di.getKoinInstance
import ru.norlera.ai.domain.models.ButtonRow
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageButton
import ru.norlera.ai.domain.models.MessageButtonsPayload
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.domain.repository.DiagnosticResultRepository
import ru.norlera.ai.domain.repository.DiaryRepository
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.domain.usecases.fluffy.ApplyClientActionsUseCase
import ru.norlera.ai.domain.usecases.fluffy.GetAppConfigUseCase
import ru.norlera.ai.domain.usecases.fluffy.GetBalanceUseCase
import ru.norlera.ai.domain.usecases.fluffy.SaveConsentAcceptanceUseCase
import ru.norlera.ai.domain.usecases.fluffy.SaveReminderMessageUseCase
import ru.norlera.ai.domain.usecases.fluffy.SendFluffyRequestUseCase
import ru.norlera.ai.models.ClientAction
import ru.norlera.ai.models.FluffyResponse
import ru.norlera.ai.models.ReminderDTO
import ru.norlera.ai.models.ReminderTapAction
import ru.norlera.ai.platform.PlatformProvider
import ru.norlera.ai.platform.ReminderScheduler
import ru.norlera.ai.platform.SpeechDictation
import ru.norlera.ai.platform.SpeechRecognizer
import ru.norlera.ai.platform.SpeechStreamClient
import ru.norlera.ai.platform.createSpeechHttpClient
import ru.norlera.ai.prefs.DevicePlatform
import ru.norlera.ai.prefs.DevicePrefs
import ru.norlera.ai.prefs.InputMode
import ru.norlera.ai.prefs.MainPrefs
import ru.norlera.ai.prefs.PrefsManager
import ru.norlera.ai.prefs.StoredScreen
import ru.norlera.ai.prefs.UserPrefs
import ru.norlera.ai.root.main.Main.AssistantState
import ru.norlera.ai.root.main.Main.Intent
import ru.norlera.ai.root.main.Main.Screen
import ru.norlera.ai.shared.base.BaseComponent
import ru.norlera.ai.utils.stripAskChoicePrefix

/**
 * The initial state is built from stored prefs by initialMainState before any member below exists.
 * onLogout falls back to onNavigateBack when the caller does not pass its own logout handler.
 */
class MainComponent(
    componentContext: ComponentContext,
    private val onNavigateBack: () -> Unit,
    private val onLogout: () -> Unit = onNavigateBack,
) : BaseComponent<Main.State, Main.Intent>(
    componentContext,
    initialMainState(),
    Main.State.serializer()
), Main {

    companion object {
        /**
         * Chat page size. A server fetch that returns at least this many messages marks the
         * history as having more pages: 30 sets hasMoreMessages to true, 29 sets it to false.
         */
        private const val PAGE_SIZE = 30
        /**
         * Upper bound on the extra pages openDiaryFromChat loads while looking for an entry. With
         * DIARY_PAGE_SIZE 30 it searches at most 30 + 50 × 30 = 1530 entries before giving up.
         */
        private const val MAX_DIARY_SCROLL_PAGES = 50
        /**
         * Used by consentQuestionText when the server config has left privacyPolicyUrl blank in
         * the user prefs.
         */
        private const val FALLBACK_PRIVACY_POLICY_URL = "https://app.example/privacy.html"
        /**
         * Used by openTopUp and by the top-up buttons when neither the button metadata nor the
         * user prefs carry a top-up link.
         */
        private const val FALLBACK_TOPUP_URL = "https://app.example/subscribe.html"
        private const val BALANCE_MIN_KOPECKS = 100L
        /**
         * Sent as the answer text by the skip button that createActivityButtonsMessage builds.
         */
        private const val ACTIVITY_NOT_SPECIFIED = "Активность не указана"
        /**
         * Page size for diary reads and fetches. It sets hasMoreDiary in the same way PAGE_SIZE
         * sets hasMoreMessages for the chat.
         */
        private const val DIARY_PAGE_SIZE = 30

        // State and preference updaters used by the intent handlers
        private fun Main.State.setAssistantRecording(): Main.State = copy(
            assistantState = Main.AssistantState.Recording,
        )

        private fun Main.State.setAssistantIdle(): Main.State = copy(
            assistantState = Main.AssistantState.Idle,
        )

        private fun Main.State.setAssistantIdleFromDiary(): Main.State = copy(
            assistantState = Main.AssistantState.Idle,
        )

        private fun MainPrefs.keyboardInputMode(): MainPrefs = copy(
            inputMode = InputMode.Keyboard
        )

        private fun MainPrefs.withInputMode(newMode: InputMode): MainPrefs = copy(
            inputMode = newMode
        )

        /**
         * Used when handleRecognitionResult gets blank text, so no request is sent and the
         * assistant goes back to Idle.
         */
        private fun Main.State.recognitionIdle(): Main.State = copy(
            assistantState = Main.AssistantState.Idle
        )

        /**
         * Set while the request to the assistant is in flight, between the user message appearing
         * and the reply being merged.
         */
        private fun Main.State.recognitionThinking(): Main.State = copy(
            assistantState = Main.AssistantState.Thinking
        )

        /**
         * Applied at the end of handleRecognitionResult whether the request succeeded or failed.
         */
        private fun Main.State.recognitionIdleDone(): Main.State = copy(
            assistantState = Main.AssistantState.Idle
        )

        private fun UserPrefs.withAssistantName(
            action: ClientAction.SetAssistantName
        ): UserPrefs = copy(
            assistantName = action.name,
        )

        /**
         * Ignores its receiver and returns a fresh MainPrefs(). The logout path uses it so that
         * the screen, scroll positions and input mode all go back to their defaults.
         */
        private fun MainPrefs.defaultMainPrefs(): MainPrefs =
            MainPrefs()

        /**
         * A reply without a product is stored as AppProduct.FREE. The balance and the paid flag
         * are copied as they come.
         */
        private fun UserPrefs.withResponseProduct(response: FluffyResponse): UserPrefs = copy(
            appProduct = response.appProduct ?: AppProduct.FREE,
            balanceKopecks = response.balanceKopecks,
            isPaid = response.isPaid
        )

        /**
         * Mirrors withResponseProduct for the in-memory state, so the UI and the prefs show the
         * same balance.
         */
        private fun Main.State.withResponseBalance(response: FluffyResponse): Main.State = copy(
            balanceKopecks = response.balanceKopecks,
            isPaid = response.isPaid
        )

        private fun Main.State.resetAfterError(): Main.State = copy(
            assistantState = Main.AssistantState.Idle
        )
    }

    /**
     * All of these are resolved from Koin when the component is constructed, and the component
     * owns none of their lifecycles.
     */
    private val messageRepository: MessageRepository = getKoinInstance()
    private val diaryRepository: DiaryRepository = getKoinInstance()
    private val diagnosticResultRepository: DiagnosticResultRepository = getKoinInstance()
    private val sendFluffyRequestUseCase: SendFluffyRequestUseCase = getKoinInstance()
    private val saveReminderMessageUseCase: SaveReminderMessageUseCase = getKoinInstance()
    private val saveConsentAcceptanceUseCase: SaveConsentAcceptanceUseCase = getKoinInstance()
    private val applyClientActionsUseCase: ApplyClientActionsUseCase = getKoinInstance()
    private val speechRecognizer: SpeechRecognizer = getKoinInstance()
    /**
     * Created on first use, so no speech HTTP client is built until something touches dictation.
     */
    private val speechStreamClient: SpeechStreamClient by lazy {
        SpeechStreamClient(createSpeechHttpClient(), prefsManager)
    }
    /**
     * Wraps the stream client and the platform recognizer. It is also lazy and shares
     * speechRecognizer with the permission checks.
     */
    private val speechDictation: SpeechDictation by lazy {
        SpeechDictation(speechStreamClient, speechRecognizer)
    }
    private val platformProvider: PlatformProvider = getKoinInstance()
    private val reminderScheduler: ReminderScheduler = getKoinInstance()
    private val getAppConfigUseCase: GetAppConfigUseCase = getKoinInstance()
    private val getBalanceUseCase: GetBalanceUseCase = getKoinInstance()
    private val devicePrefs: DevicePrefs = getKoinInstance()

    /**
     * Newest message at index 0. New messages are put in front, and older pages from
     * loadMoreMessages are appended at the end.
     */
    private val _messages = MutableValue<List<Message>>(emptyList())
    override val messages: Value<List<Message>> = _messages

    /**
     * Also newest first. Local additions are placed in front, and list merges re-sort by createdAt
     * descending.
     */
    private val _diaryEntries = MutableValue<List<DiaryEntry>>(emptyList())
    override val diaryEntries: Value<List<DiaryEntry>> = _diaryEntries
    /**
     * The four scroll fields start from the stored prefs and are kept up to date by the UI
     * callbacks. They are written back only by persistScreenAndScroll and persistScreenSwitch.
     */
    private var chatScrollIndex = prefsManager.main.chatScrollIndex
    private var chatScrollOffset = prefsManager.main.chatScrollOffset
    private var diaryScrollIndex = prefsManager.main.diaryScrollIndex
    private var diaryScrollOffset = prefsManager.main.diaryScrollOffset
    /**
     * Set by the Logout client action. Once set, persistScreenAndScroll stops writing, so the
     * lifecycle callbacks cannot put old scroll values back into the prefs that were just reset.
     */
    private var isLoggingOut = false

    /**
     * AI messages held back while the notification-permission card is shown. The
     * RequestNotificationPermission button puts them back at the top of the chat.
     */
    private var pendingNotificationMessages: List<Message> = emptyList()
    /**
     * Reminders received while notification permission is missing. They are handed to
     * reminderScheduler only after the user taps the permission button.
     */
    private var pendingReminders: List<ReminderDTO> = emptyList()
    /**
     * Compared by identity (===), not by equality. Once a buttons message is here, further
     * SendChoiceToAI taps on the same object are ignored, which stops a double tap from sending
     * the choice twice.
     */
    private val answeredButtonMessages = mutableListOf<Message>()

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

    /**
     * Decides what finishDictation does with the text: Chat sends it to the assistant, DiaryList
     * creates a new entry, and DiaryEdit has already written it into the open editor while
     * dictation ran.
     */
    private enum class DictationTarget { Chat, DiaryList, DiaryEdit }

    /**
     * Final segments of the current dictation session, joined with single spaces. It is reset in
     * startDictation and finishDictation.
     */
    private var dictationFinalized = ""
    /**
     * Set by startDictation. finishDictation reads it once the dictation job has ended.
     */
    private var dictationTarget = DictationTarget.Chat
    /**
     * Counter that makes the local_user_N keys of optimistic user messages distinct within this
     * component.
     */
    private var localMessageSeq = 0
    /**
     * Editor text captured when dictation into an open diary entry starts, without trailing
     * spaces. Live dictation is appended after it.
     */
    private var diaryEditBase = ""
    /**
     * Makes the free-version top-up offer appear at most once per component instance, even across
     * several assistant replies.
     */
    private var isTopUpOfferShown = false

    /**
     * Registers the lifecycle callbacks. All work starts from these callbacks or from intents.
     */
    init {
        lifecycle.doOnCreate {
            // Runs before the loads, with isPaid taken from the initial state, so a stored Voice
            // mode is downgraded to Keyboard for an unpaid user right away.
            enforceInputMode()
            componentScope.launch { loadMessagesAndShowIntroMessages() }
            // On create the diary is loaded only when the restored screen is Diary. Otherwise
            // selectScreen loads it when the user switches to it.
            if (state.value.selectedScreen == Main.Screen.Diary) {
                componentScope.launch { loadDiaryEntries() }
            }
            // The three syncs run as independent coroutines. Failures are only logged, and the
            // screen keeps working from cached prefs.
            syncRemindersOnStart()
            syncAppConfigOnStart()
            syncBalanceOnStart()
        }

        // On return to the foreground, reminders and the balance are fetched again, but messages
        // and the app config are not.
        lifecycle.doOnResume {
            componentScope.launch { resyncRemindersOnResume() }
            syncBalanceOnStart()
        }

        lifecycle.doOnPause {
            // keepEditing = true below, so an open diary entry is saved to the repository and the
            // server while the editor stays open.
            persistScreenAndScroll()
            if (state.value.isEditingDiaryEntry) {
                componentScope.launch { saveCurrentDiaryEntry(true) }
            }
        }

        lifecycle.doOnStop {
            persistScreenAndScroll()
            if (state.value.isEditingDiaryEntry) {
                componentScope.launch { saveCurrentDiaryEntry(true) }
            }
        }

        // Если lifecycle уже в DESTROYED, сохраняем и отменяем диктовку сразу.
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            // Runs the destroy-time work right away, because a lifecycle that is already DESTROYED
            // will not call a newly registered doOnDestroy.
            persistScreenAndScroll()
            if (state.value.assistantState == Main.AssistantState.Recording) {
                // Wrapped in runCatching so that a failing cancel cannot break teardown.
                runCatching { speechDictation.cancel() }
            }
        } else {
            // The same work as the branch above, deferred until the lifecycle is destroyed.
            lifecycle.doOnDestroy {
                persistScreenAndScroll()
                if (state.value.assistantState == Main.AssistantState.Recording) {
                    runCatching { speechDictation.cancel() }
                }
            }
        }
    }

    /**
     * Fire-and-forget. The scheduler pulls reminders from the server, and a failure only produces
     * a log line.
     */
    private fun syncRemindersOnStart() {
        componentScope.launch {
            runCatching { reminderScheduler.syncFromServer() }
                .onFailure { e ->
                    logger.e("[MainComponent] Reminder sync failed: ${e.message}")
                }
        }
    }

    /**
     * Re-sync reminders when the app comes to the foreground
     */
    private suspend fun resyncRemindersOnResume() {
        // Same sync as on start, run directly inside the coroutine that the resume callback
        // launches.
        runCatching {
            reminderScheduler.syncFromServer()
        }.onFailure { e ->
            logger.e("[MainComponent] Reminder re-sync on resume failed: ${e.message}")
        }
    }

    /**
     * Fetches the app config for this device's platform and copies the consent text, the links and
     * the balance intro into the user prefs. The state is not touched, and the values are read
     * later by consentQuestionText, openTopUp and the top-up offer.
     */
    internal fun syncAppConfigOnStart() {
        componentScope.launch {
            getAppConfigUseCase(devicePrefs.platform.name)
                .onSuccess { config ->
                    prefsManager.userPrefs.update {
                        it.copy(
                            consentText = config.consentText,
                            privacyPolicyUrl = config.privacyPolicyUrl,
                            termsUrl = config.termsUrl,
                            topUpUrl = config.topUpUrl,
                            balanceIntro = config.balanceIntro,
                        )
                    }
                }
                .onFailure {
                    logger.e("[MainComponent] App config sync failed: ${it.message}")
                }
        }
    }

    /**
     * Fetches the balance for this platform and writes it to both the prefs and the state, so they
     * agree.
     */
    internal fun syncBalanceOnStart() {
        componentScope.launch {
            getBalanceUseCase(devicePrefs.platform.name)
                .onSuccess { info ->
                    prefsManager.userPrefs.update {
                        it.copy(
                            balanceKopecks = info.balanceKopecks,
                            isPaid = info.isPaid,
                            // A blank top-up URL from the server keeps the stored one
                            topUpUrl = info.topUpUrl.ifBlank { it.topUpUrl },
                        )
                    }
                    // The state copy drives isVoiceAvailable, so enforceInputMode must run after
                    // this update and not before it.
                    updateState {
                        it.copy(
                            balanceKopecks = info.balanceKopecks,
                            isPaid = info.isPaid,
                        )
                    }
                    enforceInputMode()
                }
                .onFailure {
                    logger.e("[MainComponent] Balance sync failed: ${it.message}")
                }
        }
    }

    /**
     * Clears the list and the loading flags, loads the latest page, and only then adds the consent
     * prompt. Doing it in this order matters because loadInitialMessages replaces the whole list,
     * which would otherwise drop the prompt.
     */
    internal suspend fun loadMessagesAndShowIntroMessages() {
        _messages.value = emptyList()
        updateState {
            it.copy(
                isMessagesLoaded = false,
                hasMoreMessages = false,
            )
        }
        loadInitialMessages()
        showConsentRequestIfNeeded()
    }

    // Shows the cached messages first, then refreshes them from the server
    private suspend fun loadInitialMessages() {
        // The cached messages are shown before any network call, so the chat appears even when
        // offline.
        val localMessages = messageRepository.getLatestMessages(PAGE_SIZE)
        _messages.value = localMessages
        updateState { it.copy(isMessagesLoaded = true) }
        // On a failed fetch the cached list stays shown and hasMoreMessages stays false from the
        // reset.
        messageRepository.fetchAndCacheFromServer(null, PAGE_SIZE)
            .onSuccess { fetched ->
                _messages.value = messageRepository.getLatestMessages(PAGE_SIZE)
                // Example: a fetch that returns 30 messages keeps pagination on. A fetch that
                // returns 12 turns it off.
                updateState { it.copy(hasMoreMessages = fetched.size >= PAGE_SIZE) }
            }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private fun newLocalDiaryId(): String {
        // Example: a clock value of 5000 ms with the counter at 2 gives "local_5000_2". The
        // counter keeps two ids distinct when they are made in the same millisecond.
        val ms = Clock.System.now().toEpochMilliseconds()
        val seq = diaryLocalIdCounter++
        return "local_${ms}_$seq"
    }

    /**
     * Timestamps for local messages and diary entries are UTC LocalDateTime values.
     */
    private fun nowUtc(): LocalDateTime =
        Clock.System.now().toLocalDateTime(TimeZone.UTC)

    // ── Scroll position tracking ─────────────────────────────────────────────

    fun onChatScrollChanged(index: Int, offset: Int) {
        // Only updates memory. Nothing reaches storage until a pause, stop, destroy or screen
        // switch.
        chatScrollIndex = index; chatScrollOffset = offset
    }

    fun onDiaryScrollChanged(index: Int, offset: Int) {
        diaryScrollIndex = index; diaryScrollOffset = offset
    }

    // ── Persistence helpers ──────────────────────────────────────────────────

    private fun Main.Screen.toStored() =
        if (this == Main.Screen.Diary) StoredScreen.Diary else StoredScreen.Chat

    /**
     * Skips the write when the stored screen and all four scroll values already match, so repeated
     * lifecycle events do not rewrite the prefs. Writes nothing at all once logout has started.
     */
    internal fun persistScreenAndScroll() {
        if (isLoggingOut) return
        val current = prefsManager.main
        val target = state.value.selectedScreen.toStored()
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

    /**
     * Unlike persistScreenAndScroll, this always writes, storing the new screen together with the
     * current scroll positions of both lists.
     */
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
        // Switching screens is blocked while a diary entry is open in the editor. Choosing the
        // current screen again does nothing.
        if (state.value.isEditingDiaryEntry) return
        val prev = state.value.selectedScreen
        if (screen == prev) return
        updateState { it.copy(selectedScreen = screen) }
        persistScreenSwitch(prev, screen)
        if (screen == Main.Screen.Diary) {
            // The diary is reloaded on every switch to Diary. If a sync is already running,
            // loadDiaryEntries returns at once.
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
        // Unlike selectScreen, this switch also happens while a diary entry is being edited.
        val prev = state.value.selectedScreen
        if (prev != Main.Screen.Diary) {
            updateState { it.copy(selectedScreen = Main.Screen.Diary) }
            persistScreenSwitch(prev, Main.Screen.Diary)
        }
        // The UI clears this target with Intent.DiaryEntryShown once it has scrolled to the entry.
        // It is also cleared below when the entry cannot be found.
        updateState { it.copy(pendingDiaryScrollEntryId = entryId) }

        // Wait for any active sync before loading
        var waited = 0
        // Polls every 50 ms for at most 100 rounds, which is about 5 seconds. This is needed
        // because loadDiaryEntries returns without loading while another sync holds
        // isDiarySyncing.
        while (isDiarySyncing && waited < 100) {
            delay(50)
            waited++
        }

        // Load initial page
        loadDiaryEntries()

        // Keep paginating until the target entry appears in the flat list.
        // Capped at 50 pages.
        var pagesLoaded = 0
        // The counter grows even when loadMoreDiaryEntries returns early without loading, so the
        // loop always ends after at most MAX_DIARY_SCROLL_PAGES rounds.
        while (_diaryEntries.value.none { it.id == entryId }
            && state.value.hasMoreDiary
            && pagesLoaded < MAX_DIARY_SCROLL_PAGES
        ) {
            loadMoreDiaryEntries()
            pagesLoaded++
        }

        // Reached when the entry is still missing after the search, either because the pages ran
        // out or because the cap was hit.
        if (_diaryEntries.value.none { it.id == entryId }) {
            logger.d("[MainComponent] Diary entry $entryId not found for scroll")
            updateState { it.copy(pendingDiaryScrollEntryId = null) }
            platformProvider.showToast(Res.string.diary_entry_not_found)
        }
    }

    /**
     * Does nothing until the first page has loaded, while another page is loading, or when there
     * are no more pages.
     */
    private suspend fun loadMoreMessages() {
        if (!state.value.isMessagesLoaded || state.value.isLoadingMore) return
        if (!state.value.hasMoreMessages) return
        // The cursor is the oldest message that has a dateTime. Local prompts and error messages
        // carry no dateTime and are skipped. With no dated message at all, nothing is loaded.
        val beforeDateTime = _messages.value.lastOrNull { it.dateTime != null }?.dateTime
            ?: return
        updateState { it.copy(isLoadingMore = true) }
        // The fetch only refreshes the cache and decides hasMoreMessages. The page that is shown
        // always comes from the repository read below, so older cached messages still appear when
        // the fetch fails.
        val fetchResult = messageRepository.fetchAndCacheFromServer(
            beforeCreatedAt = beforeDateTime, limit = PAGE_SIZE
        )
        val newMessages = runCatching {
            messageRepository.getMessagesBefore(beforeDateTime, PAGE_SIZE)
        }.getOrElse { emptyList() }
        if (newMessages.isNotEmpty()) {
            // Messages whose dateTime is already in the list are dropped, so a page that overlaps
            // the current one adds no duplicates.
            val existingDateTimes = _messages.value.map { it.dateTime }.toHashSet()
            val trulyNew = newMessages.filter { it.dateTime !in existingDateTimes }
            _messages.value = _messages.value + trulyNew
        }
        // After a failed fetch the previous hasMoreMessages value is kept, so scrolling up can try
        // again.
        updateState { state ->
            state.copy(
                isLoadingMore = false,
                hasMoreMessages = fetchResult.fold(
                    onSuccess = { it.size >= PAGE_SIZE },
                    onFailure = { state.hasMoreMessages }
                )
            )
        }
    }

    /**
     * The isDiarySyncing flag lets only one load run at a time, and the finally block clears it
     * even when a repository call throws or the coroutine is cancelled. The steps run in this
     * order: show the cached page, push local-only entries, fetch the first server page, then show
     * the cache again.
     */
    suspend fun loadDiaryEntries() {
        if (isDiarySyncing) return
        isDiarySyncing = true
        try {
            val cached = diaryRepository.getLatestEntries(DIARY_PAGE_SIZE)
            _diaryEntries.value = cached
            updateState { it.copy(isDiaryLoaded = true) }

            // Local entries are pushed before the server page is fetched, and the list is read
            // back from the repository after that fetch.
            syncPendingDiaryEntries()

            diaryRepository.fetchAndCacheFromServer(null, limit = DIARY_PAGE_SIZE)
                .onSuccess { fresh ->
                    _diaryEntries.value = diaryRepository.getLatestEntries(DIARY_PAGE_SIZE)
                    // hasMoreDiary changes only after a successful fetch. After a failure the
                    // cached page stays shown with the earlier flag.
                    updateState { it.copy(isDiaryLoaded = true, hasMoreDiary = fresh.size >= DIARY_PAGE_SIZE) }
                }
                .onFailure { e ->
                    logger.e("[MainComponent] Diary sync failed: ${e.message}")
                }
        } finally {
            isDiarySyncing = false
        }
    }

    /**
     * Loads the page older than the last entry shown, using its createdAt as the cursor. Entries
     * whose id is already in the list are skipped.
     */
    private suspend fun loadMoreDiaryEntries() {
        if (!state.value.isDiaryLoaded || state.value.isLoadingMoreDiary || !state.value.hasMoreDiary) return
        val cursor = _diaryEntries.value.lastOrNull()?.createdAt ?: return
        updateState { it.copy(isLoadingMoreDiary = true) }
        val fetchResult = diaryRepository.fetchAndCacheFromServer(beforeCreatedAt = cursor, limit = DIARY_PAGE_SIZE)
        val olderList = runCatching {
            diaryRepository.getEntriesBefore(cursor, DIARY_PAGE_SIZE)
        }.getOrElse { emptyList() }
        if (olderList.isNotEmpty()) {
            val existingIds = _diaryEntries.value.mapTo(HashSet()) { it.id }
            _diaryEntries.value = _diaryEntries.value + olderList.filter { it.id !in existingIds }
        }
        updateState { state ->
            state.copy(
                isLoadingMoreDiary = false,
                hasMoreDiary = fetchResult.getOrNull()?.let { it.size >= DIARY_PAGE_SIZE } ?: state.hasMoreDiary,
            )
        }
    }

    /**
     * Trims the text and ignores it if it ends up empty. A local entry is shown at the top and
     * saved to the repository before the server call, so it survives a failure. On success it is
     * replaced by the server entry and the list is re-sorted. On failure it keeps its local id
     * until syncPendingDiaryEntries retries it.
     */
    suspend fun createDiaryEntry(text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return

        val now = nowUtc()
        val localEntry = DiaryEntry(
            id = newLocalDiaryId(),
            text = trimmed,
            createdAt = now,
            updatedAt = now,
        )

        _diaryEntries.value = listOf(localEntry) + _diaryEntries.value
        diaryRepository.saveEntry(localEntry)

        diaryRepository.createOnServer(trimmed)
            .onSuccess { saved ->
                diaryRepository.deleteEntry(localEntry.id)
                diaryRepository.saveEntry(saved)
                _diaryEntries.value = _diaryEntries.value
                    .map { if (it.id == localEntry.id) saved else it }
                    .sortedByDescending { it.createdAt }
            }
            .onFailure { e -> logger.e("[MainComponent] Diary entry create failed: ${e.message}") }
    }

    /**
     * Синхронизирует локальные оффлайн-записи дневника на сервер.
     */
    private suspend fun syncPendingDiaryEntries() {
        // Only the entries already in the in-memory list are considered, and each one is sent to
        // the server by itself.
        val localEntries = _diaryEntries.value.filter { it.isLocal() }
        for (localEntry in localEntries) {
            // The entry open in the editor is skipped. When the editor saves it,
            // triggerDiaryIndexing creates it on the server instead.
            if (state.value.editingDiaryEntryId == localEntry.id) continue

            // A failure is logged and the loop moves on. The entry stays local and is retried on
            // the next loadDiaryEntries.
            diaryRepository.createOnServer(localEntry.text).fold(
                onSuccess = { savedEntry ->
                    diaryRepository.deleteEntry(localEntry.id)
                    diaryRepository.saveEntry(savedEntry)
                    _diaryEntries.value = _diaryEntries.value
                        .map { entry -> if (entry.id == localEntry.id) savedEntry else entry }
                        .sortedByDescending { it.createdAt }
                },
                onFailure = { error ->
                    logger.e("[MainComponent] Diary pending sync failed: ${error.message}")
                }
            )
        }
    }

    /**
     * Удаляет запись дневника локально и на сервере.
     */
    private suspend fun deleteDiaryEntry(entryId: String) {
        // The entry is looked up in memory first and then in the repository. If it is in neither,
        // nothing happens.
        val entry = _diaryEntries.value.firstOrNull { it.id == entryId }
            ?: diaryRepository.getEntry(entryId)
            ?: return

        // Removed from the list and the repository before the server call, so the UI updates at
        // once.
        _diaryEntries.value = _diaryEntries.value.filterNot { it.id == entryId }
        diaryRepository.deleteEntry(entryId)

        // If the deleted entry is open in the editor, the editor is closed so it cannot save the
        // entry again.
        if (state.value.editingDiaryEntryId == entryId) {
            updateState { it.copy(editingDiaryEntryId = null, diaryEditText = "", isEditingDiaryEntry = false) }
        }

        // An entry that never reached the server only needs removing locally.
        if (entry.isLocal()) {
            return
        }

        // On server failure the entry is restored locally
        diaryRepository.deleteOnServer(entryId).onFailure { error ->
            logger.e("[MainComponent] Diary entry delete failed: ${error.message}")
            // The entry is saved again and, if it is missing from the list, put back in createdAt
            // order.
            diaryRepository.saveEntry(entry)
            if (_diaryEntries.value.none { it.id == entry.id }) {
                _diaryEntries.value = (_diaryEntries.value + entry).sortedByDescending { it.createdAt }
            }
        }
    }

    /**
     * Entries can be opened only while the assistant is Idle, so a recording or a pending request
     * is never mixed up with the editor.
     */
    private suspend fun openDiaryEntry(entryId: String) {
        if (state.value.assistantState != Main.AssistantState.Idle) {
            return
        }

        val entry = _diaryEntries.value.firstOrNull { it.id == entryId }
            ?: diaryRepository.getEntry(entryId)
            ?: return

        updateState {
            it.copy(
                editingDiaryEntryId = entry.id,
                diaryEditText = entry.text,
                isEditingDiaryEntry = true,
            )
        }
    }

    /**
     * Any running dictation is cancelled first. The id and the trimmed text are read before the
     * editor state is cleared, and the save runs after the editor has already closed in the UI.
     */
    private suspend fun closeDiaryEntry() {
        if (state.value.assistantState == Main.AssistantState.Recording || state.value.isDictating) {
            runCatching { speechDictation.cancel() }
        }
        val entryId = state.value.editingDiaryEntryId
        val text = state.value.diaryEditText.trim()

        updateState { it.copy(editingDiaryEntryId = null, diaryEditText = "", isEditingDiaryEntry = false) }

        if (entryId == null) return
        val entry = _diaryEntries.value.firstOrNull { it.id == entryId }
            ?: diaryRepository.getEntry(entryId)
            ?: return
        persistDiaryEntryText(entry, text)
    }

    /**
     * Called with keepEditing = true from pause and stop, which saves the text but leaves the
     * editor open. With false it also closes the editor.
     */
    private suspend fun saveCurrentDiaryEntry(keepEditing: Boolean) {
        val entryId = state.value.editingDiaryEntryId ?: return
        val text = state.value.diaryEditText.trim()
        val entry = _diaryEntries.value.firstOrNull { it.id == entryId }
            ?: diaryRepository.getEntry(entryId)
            ?: return
        persistDiaryEntryText(entry, text)
        if (!keepEditing) {
            updateState { it.copy(editingDiaryEntryId = null, diaryEditText = "", isEditingDiaryEntry = false) }
        }
    }

    /**
     * Compares the trimmed text with the stored text and does nothing if they match. Otherwise it
     * saves a copy with a fresh updatedAt locally and in the list, and starts the server write in
     * the background.
     */
    private suspend fun persistDiaryEntryText(
        entry: DiaryEntry,
        text: String,
    ) {
        if (entry.text == text) return
        val updated = entry.copy(text = text, updatedAt = nowUtc())
        diaryRepository.saveEntry(updated)
        _diaryEntries.value = _diaryEntries.value.map {
            if (it.id == entry.id) updated else it
        }
        // Follow-up work on the changed entry runs in the background
        componentScope.launch { triggerDiaryIndexing(entry, text) }
    }

    /**
     * Gets the entry as it was before the edit, so its id still points to the item to replace. A
     * local id means the entry is created on the server; any other id means it is updated.
     */
    private suspend fun triggerDiaryIndexing(entry: DiaryEntry, text: String) {
        fun replaceEntry(server: DiaryEntry): List<DiaryEntry> =
            _diaryEntries.value.map { if (it.id == entry.id) server else it }

        if (entry.isLocal()) {
            diaryRepository.createOnServer(text).fold(
                onSuccess = { server ->
                    // The local draft is replaced by the entry the server created
                    diaryRepository.deleteEntry(entry.id)
                    diaryRepository.saveEntry(server)
                    _diaryEntries.value = replaceEntry(server).sortedByDescending { it.createdAt }
                    if (state.value.editingDiaryEntryId == entry.id) {
                        // If the draft is still open, the editor is moved to the server id, so the
                        // next save updates that entry instead of creating another one.
                        updateState { state -> state.copy(editingDiaryEntryId = server.id) }
                    }
                },
                onFailure = { throwable ->
                    logger.e("[MainComponent] Diary entry create failed: ${throwable.message}")
                },
            )
        } else {
            // On failure the local edit is kept with its new text and only a log line is written.
            // Nothing here retries the update.
            diaryRepository.updateOnServer(entry.id, text).fold(
                onSuccess = { server ->
                    diaryRepository.saveEntry(server)
                    _diaryEntries.value = replaceEntry(server)
                },
                onFailure = { throwable ->
                    logger.e("[MainComponent] Diary entry update failed: ${throwable.message}")
                },
            )
        }
    }

    /**
     * Saves the messages to the repository and puts them at the top of the chat, so they survive a
     * reload.
     */
    private suspend fun prependMessages(messages: List<Message>) {
        messageRepository.saveMessages(messages)
        _messages.value = messages + _messages.value
    }

    /**
     * Adds messages to memory only. loadMessagesAndShowIntroMessages replaces the list, so these
     * messages disappear on the next reload.
     */
    private fun showLocalMessages(messages: List<Message>) {
        _messages.value = messages + _messages.value
    }

    /**
     * Some handlers run inside this call, such as button clicks, loading more messages and screen
     * changes. Others, such as reminders, diary-from-chat, closing, deleting and loading more
     * diary entries, are launched on componentScope and return at once.
     */
    override suspend fun getIntent(intent: Intent) {
        when (intent) {
            is Intent.NavigateBack -> onNavigateBack()
            is Intent.FabPressed -> handleFabPressed()
            is Intent.FabHoldReleased -> handleFabHoldReleased()

            // Input mode
            is Intent.KeyboardFabTapped -> handleKeyboardFabTapped()
            is Intent.ToggleInputMode -> toggleInputMode()

            // Chat Actions
            is Intent.MessageTextChanged ->
                updateState { it.copy(messageText = intent.text) }

            is Intent.OnButtonClicked ->
                handleButtonClicked(
                    intent.message,
                    intent.command,
                    intent.buttonText,
                    intent.metadata
                )

            is Intent.LoadMoreMessages -> loadMoreMessages()
            is Intent.OpenTopUp -> openTopUp()
            is Intent.CopyMessage -> {
                // The text is copied to the clipboard first, and then a confirmation toast is
                // shown.
                platformProvider.setClipboardText(intent.text)
                platformProvider.showToast(Res.string.message_copied)
            }

            is Intent.ReminderTriggered -> componentScope.launch {
                // Fall back to opening the chat when the tap action cannot be decoded
                val tapAction = runCatching {
                    // An empty or malformed payload decodes to OpenChat, which saves and shows the
                    // reminder text as a chat message.
                    myJson.decodeFromString<ReminderTapAction>(intent.tapActionJson)
                }.getOrElse {
                    ReminderTapAction.OpenChat
                }
                handleReminderTriggerMessage(intent.triggerMessage, tapAction)
            }

            is Intent.SelectScreen -> selectScreen(intent.screen)
            is Intent.OpenDiaryEntry -> openDiaryEntry(intent.entryId)
            is Intent.OpenDiaryFromChat -> componentScope.launch {
                openDiaryFromChat(intent.entryId)
            }
            is Intent.DiaryEntryShown -> updateState { it.copy(pendingDiaryScrollEntryId = null) }
            is Intent.CloseDiaryEntry -> componentScope.launch { closeDiaryEntry() }
            is Intent.DiaryDraftChanged -> updateState { it.copy(diaryDraftText = intent.text) }
            is Intent.DiaryEditTextChanged -> updateState { it.copy(diaryEditText = intent.text) }
            is Intent.LoadMoreDiaryEntries -> componentScope.launch { loadMoreDiaryEntries() }
            is Intent.DeleteDiaryEntry -> componentScope.launch {
                deleteDiaryEntry(intent.entryId)
            }
        }
    }

    /**
     * The FAB has one meaning per screen. In the diary it depends on whether an entry is open in
     * the editor.
     */
    private suspend fun handleFabPressed() {
        when (state.value.selectedScreen) {
            Main.Screen.Chat -> handleChatFabPressed()
            Main.Screen.Diary -> {
                if (state.value.isEditingDiaryEntry) {
                    handleDiaryEditorFabPressed()
                } else {
                    handleDiaryListFabPressed()
                }
            }
        }
    }

    /**
     * From Idle the state is set to Recording before the permission check, so the UI reacts at
     * once, and it is set back to Idle if dictation did not start. From Recording it stops and
     * sends. From Recognition or Thinking a tap only sets the state back to Idle.
     */
    private suspend fun handleChatFabPressed() {
        when (state.value.assistantState) {
            AssistantState.Idle -> {
                updateState { it.copy(assistantState = AssistantState.Recording) }
                val started = checkPermissionAndStartRecording(DictationTarget.Chat)
                if (!started) {
                    updateState { it.copy(assistantState = AssistantState.Idle) }
                }
            }
            AssistantState.Recording -> stopRecordingAndSend()
            AssistantState.Recognition,
            AssistantState.Thinking -> updateState { it.copy(assistantState = AssistantState.Idle) }
        }
    }

    /**
     * The same state machine as the chat FAB, except that finished dictation becomes a new diary
     * entry.
     */
    private suspend fun handleDiaryListFabPressed() {
        when (state.value.assistantState) {
            AssistantState.Idle -> {
                updateState { it.copy(assistantState = AssistantState.Recording) }
                val started = checkPermissionAndStartRecording(DictationTarget.DiaryList)
                if (!started) {
                    updateState { it.copy(assistantState = AssistantState.Idle) }
                }
            }
            AssistantState.Recording -> stopRecordingAndSend()
            AssistantState.Recognition,
            AssistantState.Thinking -> updateState { it.copy(assistantState = AssistantState.Idle) }
        }
    }

    /**
     * The same state machine again. Here the dictation is written into the open entry while it
     * runs.
     */
    private suspend fun handleDiaryEditorFabPressed() {
        when (state.value.assistantState) {
            AssistantState.Idle -> {
                updateState { it.copy(assistantState = AssistantState.Recording) }
                val started = checkPermissionAndStartRecording(DictationTarget.DiaryEdit)
                if (!started) {
                    updateState { it.copy(assistantState = AssistantState.Idle) }
                }
            }
            AssistantState.Recording -> stopRecordingAndSend()
            AssistantState.Recognition,
            AssistantState.Thinking -> updateState { it.copy(assistantState = AssistantState.Idle) }
        }
    }

    /** Выпускание long-press FAB (на любом экране). Если шла запись — останавливаем. */
    private fun handleFabHoldReleased() {
        // Releasing a long press has an effect only while recording. From any other state it does
        // nothing.
        if (state.value.assistantState == AssistantState.Recording) {
            stopRecordingAndSend()
        }
    }

    /**
     * Кнопка клавиатуры в центре FAB.
     * Chat: в keyboard-режиме отправляет сообщение, если есть текст.
     * Diary: закрывает открытую запись, иначе создаёт новую, если есть текст.
     */
    private suspend fun handleKeyboardFabTapped() {
        // Ignored unless the assistant is Idle. In the chat, a tap sends only in Keyboard mode and
        // only when the input field has text.
        if (state.value.assistantState != AssistantState.Idle) return
        when (state.value.selectedScreen) {
            Screen.Chat -> {
                val isKeyboard = prefsManager.mainPrefs.value.inputMode ==
                    InputMode.Keyboard
                if (isKeyboard && state.value.messageText.isNotBlank()) {
                    sendTextMessage()
                }
            }
            Screen.Diary -> {
                if (state.value.isEditingDiaryEntry) {
                    // With an entry open, the tap closes it, which saves its trimmed text.
                    closeDiaryEntry()
                } else {
                    val text = state.value.diaryDraftText
                    if (text.isNotBlank()) {
                        // The draft is cleared before the entry is created, so a second tap does not
                        // create it again. A blank draft creates nothing.
                        updateState { it.copy(diaryDraftText = "") }
                        createDiaryEntry(text)
                    }
                }
            }
        }
    }

    /** Голосовой ввод доступен только при оплаченной подписке. */
    private fun isVoiceAvailable(): Boolean = state.value.isPaid

    /**
     * Если голосовой ввод недоступен, сбрасываем voice-режим на keyboard.
     */
    private fun enforceInputMode() {
        // Only ever moves the input mode from Voice to Keyboard. It never switches Voice back on
        // by itself.
        if (isVoiceAvailable()) return
        if (prefsManager.mainPrefs.value.inputMode == InputMode.Voice) {
            prefsManager.mainPrefs.update { it.copy(inputMode = InputMode.Keyboard) }
        }
    }

    /**
     * Allowed only while Idle. Turning Voice on is refused for unpaid users, while turning it off
     * is always allowed.
     */
    private fun toggleInputMode() {
        if (state.value.assistantState != AssistantState.Idle) return
        val newMode = when (prefsManager.mainPrefs.value.inputMode) {
            InputMode.Voice -> InputMode.Keyboard
            InputMode.Keyboard -> InputMode.Voice
        }
        if (newMode == InputMode.Voice && !isVoiceAvailable()) return
        prefsManager.mainPrefs.update { it.copy(inputMode = newMode) }
    }

    private fun handleFabLongPressReleased() {
        if (state.value.assistantState == AssistantState.Recording) {
            stopRecordingAndSend()
        }
    }

    /**
     * The input field is cleared before the request starts, so a second tap has no text to send
     * again.
     */
    private fun sendTextMessage() {
        val text = state.value.messageText.trim()
        if (text.isEmpty()) return
        updateState { it.copy(messageText = "") }
        componentScope.launch { handleRecognitionResult(text) }
    }

    /**
     * Does nothing once consent is stored. Otherwise, on every message load, a local buttons
     * message with one accept button is added at the top. It is never saved, so it comes back
     * after each reload until the user accepts.
     */
    private suspend fun showConsentRequestIfNeeded() {
        if (prefsManager.user.isAiConsentAccepted) return
        val text = consentQuestionText()
        val acceptLabel = getString(Res.string.ai_consent_accept)
        val payload = MessageButtonsPayload.SingleChoice(
            text = text,
            rows = listOf(ButtonRow(listOf(MessageButton(acceptLabel, Command.AcceptPrivacyPolicy)))),
        )
        showLocalMessages(listOf(createButtonsMessage(encodePayload(payload))))
    }

    /**
     * Builds markdown-style links. Example: body B, label L and privacy link P with no terms link
     * give "B\n\n[L](P)". A non-blank terms link adds a second link on its own paragraph.
     */
    private suspend fun consentQuestionText(): String {
        val body = prefsManager.user.consentText.ifBlank {
            getString(Res.string.ai_consent_description)
        }
        val privacyLabel = getString(Res.string.ai_consent_privacy_policy)
        val privacyUrl = prefsManager.user.privacyPolicyUrl.ifBlank { FALLBACK_PRIVACY_POLICY_URL }
        val termsUrl = prefsManager.user.termsUrl
        val termsLine = if (termsUrl.isBlank()) "" else
            "\n\n[${getString(Res.string.ai_consent_terms)}]($termsUrl)"
        return "$body\n\n[$privacyLabel]($privacyUrl)$termsLine"
    }

    /**
     * Returns true only when dictation has actually started. An unpaid user gets false after the
     * mode is forced to Keyboard. A denied permission shows the settings prompt and returns false.
     */
    private suspend fun checkPermissionAndStartRecording(target: DictationTarget): Boolean {
        if (!isVoiceAvailable()) {
            enforceInputMode()
            return false
        }
        val granted = speechRecognizer.checkPermission()
        return if (granted) {
            startDictation(target)
            true
        } else {
            val requestResult = speechRecognizer.requestPermission()
            if (requestResult) {
                startDictation(target)
                true
            } else {
                showPermissionMessage()
                false
            }
        }
    }


    /**
     * Does nothing on iOS. The separator depends on whether the link already has a query. For
     * example, "…/pay" becomes "…/pay?email=E" and "…/pay?a=1" becomes "…/pay?a=1&email=E". The
     * email is appended as stored.
     */
    private fun openTopUp() {
        if (devicePrefs.platform == DevicePlatform.IOS) {
            return
        }
        val base = prefsManager.user.topUpUrl.ifBlank { FALLBACK_TOPUP_URL }
        val separator = if (base.contains('?')) '&' else '?'
        val url = base + separator + "email=" + prefsManager.user.email
        platformProvider.openUrl(url)
    }

    /**
     * Runs in a coroutine because the button texts are loaded through getString. The card lives
     * only in memory.
     */
    private fun showNotificationPermissionCard() {
        componentScope.launch {
            val text = getString(Res.string.notification_permission_message)
            val openSettingsLabel = getString(Res.string.notification_permission_button)
            val buttons = MessageButtonsPayload.SingleChoice(
                text = text,
                rows = listOf(
                    ButtonRow(listOf(MessageButton(openSettingsLabel, Command.RequestNotificationPermission)))
                )
            )
            showLocalMessages(
                listOf(
                    createButtonsMessage(encodePayload(buttons))
                )
            )
        }
    }

    /**
     * Only the newest message is checked. An identical settings prompt is not shown twice in a
     * row, but it can appear again after other messages arrive.
     */
    private fun showPermissionMessage() {
        componentScope.launch {
            val text = getString(Res.string.permission_dialog_message)
            val openSettingsLabel = getString(Res.string.open_settings)
            val buttons = MessageButtonsPayload.SingleChoice(
                text = text,
                rows = listOf(ButtonRow(listOf(MessageButton(openSettingsLabel, Command.OpenAppSettings))))
            )
            val buttonsJson = encodePayload(buttons)

            // Проверяем, не показывали ли уже такое сообщение
            val lastMessage = _messages.value.firstOrNull()
            // Two prompts count as the same when their encoded JSON matches.
            val isDuplicate = lastMessage?.type == MessageType.BUTTONS &&
                    lastMessage.text == buttonsJson

            if (!isDuplicate) {
                showLocalMessages(
                    listOf(createButtonsMessage(buttonsJson))
                )
            }
        }
    }

    /**
     * Resets the session fields, marks the state as dictating and starts the stream. The listener
     * writes partial and final text into the state, and into the diary editor when the target is
     * DiaryEdit.
     */
    private fun startDictation(target: DictationTarget = DictationTarget.Chat) {
        dictationTarget = target
        dictationFinalized = ""
        diaryEditBase = if (target == DictationTarget.DiaryEdit) {
            state.value.diaryEditText.trimEnd()
        } else ""
        updateState { state ->
            state.copy(
                isDictating = true,
                assistantState = Main.AssistantState.Recording,
            )
        }
        // The returned job is the only signal that the session has ended. finishDictation waits on
        // it.
        val dictationJob = speechDictation.start(
            scope = componentScope,
            listener = object : SpeechDictation.Listener {
                override fun onRecording(isRecording: Boolean) {
                    // When the microphone stops while the session is still active, the UI moves to
                    // Recognition while the last audio is processed.
                    if (!isRecording && state.value.isDictating) {
                        updateState { it.copy(assistantState = Main.AssistantState.Recognition) }
                    }
                }

                override fun onRecognizing(isRecognizing: Boolean) {
                    updateState { it.copy(isRecognizing = isRecognizing) }
                }

                override fun onPartial(text: String) {
                    updateState { it.copy(dictationText = combineDictation(dictationFinalized, text)) }
                    if (dictationTarget == DictationTarget.DiaryEdit) {
                        updateDiaryEditDictationText(text)
                    }
                }

                override fun onFinal(text: String) {
                    // Each final segment is added to the session text with one space. The partial
                    // text is not kept.
                    dictationFinalized = appendWithSpace(dictationFinalized, text)
                    updateState { it.copy(dictationText = dictationFinalized) }
                    if (dictationTarget == DictationTarget.DiaryEdit) {
                        // Passing an empty partial makes the editor show the base text plus the
                        // finalized text, without a stale partial on the end.
                        updateDiaryEditDictationText("")
                    }
                }

                // Carries the new balance after the speech charge. A balance that has run out can
                // switch the input mode back to Keyboard at once.
                override fun onDone(costKopecks: Long, balanceKopecks: Long) {
                    // Both prefs and state are updated so they agree.
                    prefsManager.userPrefs.update { prefs -> prefs.copy(balanceKopecks = balanceKopecks) }
                    updateState { it.copy(balanceKopecks = balanceKopecks) }
                    enforceInputMode()
                }

                override fun onError(code: String?) {
                    // Two server codes get their own message, and every other code, including
                    // null, falls back to the generic speech error.
                    val errorResId = when (code) {
                        "AI_BALANCE_EMPTY" -> Res.string.speech_balance_empty
                        "AI_STT_UNAVAILABLE" -> Res.string.speech_unavailable
                        else -> Res.string.speech_error
                    }
                    componentScope.launch {
                        showSpeechErrorMessage(errorResId)
                    }
                }
            }
        )
        // Dictation is reset there however the job ends, including after stopRecordingAndSend.
        componentScope.launch { finishDictation(dictationJob) }
    }

    /**
     * Waits for the dictation job, then takes the displayed dictation text, or the finalized text
     * if that is empty. The target is read before the fields are reset, and after the reset the
     * text is sent to the target.
     */
    private suspend fun finishDictation(job: Job) {
        job.join()
        val dictated = state.value.dictationText.trim().ifEmpty { dictationFinalized.trim() }
        val targetAtEnd = dictationTarget
        dictationFinalized = ""
        diaryEditBase = ""
        updateState { main: Main.State ->
            main.copy(
                assistantState = Main.AssistantState.Idle,
                dictationText = "",
                isDictating = false,
            )
        }
        // The input mode is re-enforced in case the balance changed.
        enforceInputMode()
        // DiaryEdit needs nothing here, because the text was already placed in diaryEditText while
        // dictation ran and is saved when the editor saves.
        when (targetAtEnd) {
            DictationTarget.Chat -> {
                if (dictated.isNotEmpty()) {
                    handleRecognitionResult(dictated)
                }
            }

            DictationTarget.DiaryList -> {
                if (dictated.isNotEmpty()) {
                    createDiaryEntry(dictated)
                }
            }

            DictationTarget.DiaryEdit -> Unit
        }
    }

    /**
     * Errors are shown as a toast, not as a chat message.
     */
    private suspend fun showSpeechErrorMessage(messageRes: StringResource) {
        platformProvider.showToast(messageRes)
    }

    /**
     * Only runs while an entry is open. Example: base "Long day", finalized "at work" and partial
     * "again" give "Long day at work again".
     */
    private fun updateDiaryEditDictationText(partialText: String) {
        val current = state.value
        if (!current.isEditingDiaryEntry) return
        val sessionText = appendWithSpace(dictationFinalized, partialText)
        val newText = if (diaryEditBase.isBlank()) sessionText
        else if (sessionText.isBlank()) diaryEditBase
        else diaryEditBase.trimEnd() + " " + sessionText
        updateState { it.copy(diaryEditText = newText) }
    }

    /**
     * Example: finalized "a " with partial " b" gives "a b". A blank side gives the other side
     * trimmed.
     */
    private fun combineDictation(finalized: String, partial: String): String =
        if (finalized.isBlank()) partial.trim()
        else if (partial.isBlank()) finalized.trim()
        else finalized.trimEnd() + " " + partial.trim()

    /**
     * Used to add final segments to the session text, with the same rules as combineDictation.
     */
    private fun appendWithSpace(base: String, text: String): String =
        if (base.isBlank()) text.trim()
        else if (text.isBlank()) base.trim()
        else base.trimEnd() + " " + text.trim()

    /**
     * Stopping only moves the UI to Recognition and asks the stream to stop. The text is handled
     * later by finishDictation.
     */
    private fun stopRecordingAndSend() {
        // isDictating is cleared by finishDictation, not here.
        updateState { it.copy(assistantState = Main.AssistantState.Recognition) }
        speechDictation.stop()
    }

    /**
     * MoodRating, Choices and StartDiagnostic each show a local buttons prompt built from the tap
     * action and return early. Only OpenChat saves the reminder through the use case and adds it
     * to the chat. If that save fails, the method returns and nothing is shown.
     */
    private suspend fun handleReminderTriggerMessage(
        triggerMessage: String,
        tapAction: ReminderTapAction = ReminderTapAction.OpenChat
    ) {
        val savedMessage = when (tapAction) {
            is ReminderTapAction.MoodRating -> {
                val payload = MessageButtonsPayload.SingleChoice(
                    text = triggerMessage,
                    rows = listOf(
                        ButtonRow(
                            tapAction.labels.map { label ->
                                MessageButton(
                                    text = label,
                                    command = Command.SendChoiceToAI
                                )
                            }
                        )
                    )
                )

                showLocalMessages(listOf(createButtonsMessage(encodePayload(payload))))
                return
            }

            is ReminderTapAction.Choices -> {
                // Choices are laid out two per row. Five items give rows of 2, 2 and 1.
                val payload = MessageButtonsPayload.SingleChoice(
                    text = triggerMessage,
                    rows = tapAction.items.chunked(2).map { row ->
                        ButtonRow(
                            buttons = row.map { item ->
                                MessageButton(
                                    text = item,
                                    command = Command.SendChoiceToAI
                                )
                            }
                        )
                    }
                )

                showLocalMessages(listOf(createButtonsMessage(encodePayload(payload))))
                return
            }

            // Диагностическое напоминание: кнопка «Начать тест» отправляет в чат
            // запрос на запуск теста указанного типа.
            is ReminderTapAction.StartDiagnostic -> {
                // If the reminder text is blank, the button label is also used as the prompt text.
                val buttonLabel = getString(Res.string.button_start_test)
                val payload = MessageButtonsPayload.SingleChoice(
                    text = triggerMessage.ifBlank { buttonLabel },
                    rows = listOf(
                        ButtonRow(
                            buttons = listOf(
                                MessageButton(
                                    text = buttonLabel,
                                    command = Command.SendChoiceToAI,
                                    sendText =
                                        "Начать тест: ${tapAction.diagnosticType}"
                                )
                            )
                        )
                    )
                )

                showLocalMessages(listOf(createButtonsMessage(encodePayload(payload))))
                return
            }

            // The server copy is also saved to the local repository, so it survives a reload.
            ReminderTapAction.OpenChat -> {
                val reminderDto = saveReminderMessageUseCase(triggerMessage).getOrElse {
                    return
                }

                MessageMapper.toDomain(reminderDto).also { message ->
                    messageRepository.saveMessages(listOf(message))
                }
            }
        }

        // The message is added only if no message with the same dateTime is already shown.
        val existingDateTimes = _messages.value.mapTo(hashSetOf()) { it.dateTime }
        if (!existingDateTimes.contains(savedMessage.dateTime)) {
            _messages.value = listOf(savedMessage) + _messages.value
        }
    }

    /**
     * Blank text only sets the state back to Idle. Otherwise any buttons prompt at the top is
     * first turned into plain text, the user message is shown before the request, and the state
     * stays Thinking until the reply or the error has been handled.
     */
    suspend fun handleRecognitionResult(text: String) {
        if (text.isBlank()) {
            updateState { state -> state.recognitionIdle() }
            return
        }

        _messages.value.firstOrNull()
            ?.takeIf { it.type == MessageType.BUTTONS }
            ?.let { resolvePendingButtonsMessage(it) }

        val userMessage = createUserMessage(text)
        _messages.value = listOf(userMessage) + _messages.value

        updateState { state -> state.recognitionThinking() }

        var lastError: Throwable? = null

        sendFluffyRequestUseCase(text)
            .onSuccess { response ->
                handleSuccessResponse(response, userMessage)
            }
            .onFailure { error ->
                lastError = error
            }

        // On failure a generic server error message is added below the reply area. The optimistic
        // user message stays in the list.
        lastError?.let { handleErrorResponse(it) }
        updateState { state -> state.recognitionIdleDone() }
    }

    /**
     * Handles the reply in this order: balance and product, diagnostic results, chat messages,
     * held reminders, the assistant name, the remaining client actions, and finally the one-time
     * free-version offer. A logout action returns early, so the offer is skipped.
     */
    private suspend fun handleSuccessResponse(response: FluffyResponse, optimisticUserMessage: Message? = null) {
        val isFree = response.appProduct == AppProduct.FREE
        val balanceToUse = response.balanceKopecks
        // A negative balance in the reply leaves the product, the balance and the paid flag
        // unchanged in both the prefs and the state.
        if (balanceToUse >= 0) {
            prefsManager.userPrefs.update { it.withResponseProduct(response) }
            // Update state with the response data
            updateState { it.withResponseBalance(response) }
            // Re-enforce input mode after prefs/state update
            enforceInputMode()
        }

        // Save diagnostic results if present
        if (response.diagnosticResults.isNotEmpty()) {
            diagnosticResultRepository.saveResults(response.diagnosticResults)
        }

        // Save AI messages to permanent storage
        if (response.messages.isNotEmpty()) {
            val domainMessages = response.messages.map { MessageMapper.toDomain(it) }
                .sortedBy { it.dateTime }

            messageRepository.saveMessages(domainMessages)
            // Confirm optimistic FROM_USER: give the server copy the local key of the optimistic message
            val serverUserMsg = domainMessages.firstOrNull {
                it.type == MessageType.FROM_USER
            }
            // The optimistic message is found by identity and replaced with the server copy. That
            // copy keeps the optimistic localKey, so the UI treats it as the same item.
            if (optimisticUserMessage != null && serverUserMsg != null) {
                val confirmedUserMsg = serverUserMsg.copy(localKey = optimisticUserMessage.localKey)
                _messages.value = _messages.value.map { msg ->
                    if (msg === optimisticUserMessage) confirmedUserMsg else msg
                }
            }
            // Only AI messages to display (optimistic user message already shown)
            val aiMessages = domainMessages.filter {
                it.type != MessageType.FROM_USER
            }
            if (aiMessages.isNotEmpty()) {
                _messages.value = aiMessages + _messages.value
            }
        }

        // Handle SyncReminders separately - schedule reminders only if permission granted
        val syncAction = response.clientActions.filterIsInstance<ClientAction.SyncReminders>().firstOrNull()
        if (syncAction != null) {
            val reminders = syncAction.reminders
            logger.d("[MainComponent] SyncReminders: ${reminders.size} total, ${reminders.count { it.isActive }} active")
            reminders.filter { it.isActive }.forEach { r ->
                logger.d("[MainComponent]   reminder id=${r.id} schedule=${r.schedule} msg='${r.message}'")
            }
            val hasActiveReminders = reminders.any { it.isActive }
            val hasNotifPerm = platformProvider.hasNotificationPermission()
            logger.d("[MainComponent] hasActiveReminders=$hasActiveReminders hasNotifPerm=$hasNotifPerm")
            // With active reminders but no notification permission, the reminders and the reply's
            // AI messages are held back and the permission card is shown in their place. The AI
            // messages were already saved above, so they return on a reload.
            if (hasActiveReminders && !hasNotifPerm) {
                pendingReminders = reminders
                // Keep AI messages as pending
                val aiPendingMsgs = response.messages.map { MessageMapper.toDomain(it) }
                    .filter { it.type != MessageType.FROM_USER }
                // The held messages are removed from the list by matching non-null dateTime
                // values.
                pendingNotificationMessages = aiPendingMsgs

                // Remove the pending AI messages from the visible list
                _messages.value = _messages.value.filterNot { msg ->
                    aiPendingMsgs.any { it.dateTime == msg.dateTime && msg.dateTime != null }
                }

                showNotificationPermissionCard()
            } else {
                // With permission granted, or with no active reminder, the reminders go to the
                // scheduler at once.
                componentScope.launch {
                    reminderScheduler.syncReminders(reminders)
                }
            }
        }

        // Handle SetAssistantName separately - update prefs and the reminder scheduler
        val nameAction = response.clientActions.filterIsInstance<ClientAction.SetAssistantName>().firstOrNull()
        // Only the first SetAssistantName action is used. The name is stored in the prefs and
        // passed to the reminder scheduler.
        if (nameAction != null) {
            // UI state is not changed here.
            prefsManager.userPrefs.update { it.copy(assistantName = nameAction.name) }
            componentScope.launch {
                reminderScheduler.updateAssistantName(nameAction.name)
            }
        }

        // Apply remaining actions (excluding SyncReminders and SetAssistantName which are handled separately)
        val filteredActions = response.clientActions
            .filterNot { it is ClientAction.SyncReminders }
            .filterNot { it is ClientAction.SetAssistantName }

        // specialAction selects at most one extra prompt, which is saved and shown at the top. A
        // failure to apply the actions is logged and does not stop the top-up offer.
        val actionResult = applyClientActionsUseCase.applyClientActions(filteredActions)
        actionResult.onSuccess { applyResult ->
            when (val specialAction = applyResult.specialAction) {
                is ClientAction.AskChoice -> {
                    createChoiceButtonsMessage(specialAction)?.let { choiceMsg ->
                        prependMessages(listOf(choiceMsg))
                    }
                }
                is ClientAction.AskActivity -> {
                    createActivityButtonsMessage(specialAction)?.let { activityMsg ->
                        prependMessages(listOf(activityMsg))
                    }
                }
                is ClientAction.AskPolarChoice -> {
                    createPolarChoiceButtonsMessage(specialAction)?.let { polarMsg ->
                        prependMessages(listOf(polarMsg))
                    }
                }
                is ClientAction.Logout -> {
                    // Logout detected - clear messages and notify logout callback
                    isLoggingOut = true
                    // Logout runs in this order: the flag is set first, then the messages, diary
                    // and diagnostic results are cleared, then the prefs are reset, and only then
                    // is onLogout called on the main dispatcher.
                    messageRepository.clearAllMessages()
                    _messages.value = emptyList()
                    diaryRepository.clearAll()
                    _diaryEntries.value = emptyList()
                    diagnosticResultRepository.clearAllResults()
                    // Reset user and main prefs after cleanup
                    prefsManager.userPrefs.reset()
                    prefsManager.mainPrefs.update { it.defaultMainPrefs() }
                    // Switch to UI thread for onLogout callback
                    withContext(Dispatchers.Main) {
                        onLogout()
                    }
                    return
                }
                else -> {
                    // No special action
                }
            }
        }.onFailure { error ->
            logger.e("[MainComponent] Failed to apply client actions: ${error.message}")
        }
        // Shown at most once per component instance, only for the FREE product and never on iOS.
        // It uses the server's balance intro text when one is set.
        if (isFree && devicePrefs.platform != DevicePlatform.IOS && !isTopUpOfferShown) {
            isTopUpOfferShown = true
            val offerText = prefsManager.user.balanceIntro.ifBlank {
                getString(Res.string.free_version_offer)
            }
            showLocalMessages(listOf(createTopUpMessage(offerText)))
        }
    }

    // Turns a pending buttons message into a plain response text message.
    private suspend fun resolvePendingButtonsMessage(message: Message) {
        // The text is chosen in this order: shortText, then the full text without its ask-choice
        // prefix, then the raw message text when the payload does not parse. Only messages with a
        // dateTime are saved back; local prompts change in memory only.
        if (message.type != MessageType.BUTTONS) return

        val payload = runCatching {
            Json.decodeFromString(MessageButtonsPayload.serializer(), message.text)
        }.getOrNull()

        val shortText = payload?.shortText
            ?: payload?.text?.stripAskChoicePrefix()
            ?: message.text

        val updated = message.copy(text = shortText, type = MessageType.RESPONSE_TEXT)

        if (message.dateTime != null) {
            messageRepository.saveMessage(updated)
        }

        // The message is replaced by identity, so equal copies elsewhere in the list are left as
        // they are.
        _messages.update { list ->
            list.map { if (it === message) updated else it }
        }
    }

    /**
     * The consent flag and the input mode are saved before the server call, so consent stays
     * stored even if that call fails. On failure the prompt becomes plain text. On success it is
     * removed and the saved messages, newest first, are put at the top.
     */
    private suspend fun acceptConsent(message: Message) {
        prefsManager.userPrefs.update { userPrefs -> userPrefs.copy(isAiConsentAccepted = true) }
        prefsManager.mainPrefs.update { mainPrefs -> mainPrefs.withConsentInputMode() }

        val text = runCatching {
            Json.decodeFromString(MessageButtonsPayload.serializer(), message.text)
        }.getOrNull()?.text ?: message.text

        val reply = getString(Res.string.ai_consent_agreed_reply)

        saveConsentAcceptanceUseCase(text, reply)
            .onFailure { error ->
                resolvePendingButtonsMessage(message)
            }
            .onSuccess { saved ->
                val savedDomain = saved.map { MessageMapper.toDomain(it) }
                    .sortedByDescending { it.dateTime }
                messageRepository.saveMessages(savedDomain)
                // Replace the in-memory consent message with the saved messages.
                _messages.value = savedDomain + _messages.value.filterNot { it === message }
            }
    }

    /**
     * Обрабатывает нажатие на кнопку в сообщении.
     *
     * AcceptPrivacyPolicy и RequestNotificationPermission обрабатываются локально.
     * Для остальных команд кнопки сообщения снимаются через [resolvePendingButtonsMessage],
     * после чего выполняется действие команды.
     */
    private suspend fun handleButtonClicked(
        message: Message,
        command: Command,
        buttonText: String,
        metadata: Map<String, String> = emptyMap(),
    ) {
        // The two local commands return before the general handling below. The consent prompt is
        // handled by acceptConsent instead of being turned into plain text.
        if (command == Command.AcceptPrivacyPolicy) {
            acceptConsent(message)
            return
        }
        if (command == Command.RequestNotificationPermission) {
            platformProvider.requestNotificationPermission()
            // The permission card is removed from the list and the held AI messages take its place
            // at the top. The held reminders are sent to the scheduler only once.
            _messages.value = _messages.value.filterNot { it === message }
            if (pendingNotificationMessages.isNotEmpty()) {
                _messages.value = pendingNotificationMessages + _messages.value
                pendingNotificationMessages = emptyList()
            }
            if (pendingReminders.isNotEmpty()) {
                val toSync = pendingReminders
                pendingReminders = emptyList()
                componentScope.launch { reminderScheduler.syncReminders(toSync) }
            }
            return
        }

        if (command == Command.SendChoiceToAI) {
            // Ранний return, если кнопка уже обработана.
            if (answeredButtonMessages.any { it === message }) return
            answeredButtonMessages.add(message)
        }

        // The buttons prompt is turned into plain text before the command runs, for every
        // remaining command.
        resolvePendingButtonsMessage(message)

        when (command) {
            Command.OpenAppSettings -> {
                platformProvider.openAppSettings()
            }
            Command.SendChoiceToAI -> {
                // Текст кнопки уходит в AI как ответ пользователя.
                componentScope.launch { handleRecognitionResult(buttonText) }
            }
            Command.AcceptPrivacyPolicy,
            Command.RequestNotificationPermission -> Unit
            Command.OpenTopUpUrl, Command.OpenSubscriptionUrl -> {
                // На iOS ссылку на оплату не открываем.
                if (devicePrefs.platform == DevicePlatform.IOS) return
                // Дописываем email к ссылке через `?` или `&` в зависимости от наличия query.
                val rawEmail = prefsManager.user.email
                // The link is chosen in this order: a non-blank url in the button metadata, then
                // the stored top-up link, then the fallback. The email is added in the same way as
                // in openTopUp.
                val rawUrl = metadata["url"]?.takeIf { it.isNotBlank() }
                    ?: prefsManager.user.topUpUrl.ifBlank { FALLBACK_TOPUP_URL }
                val sep = if ('?' in rawUrl) '&' else '?'
                platformProvider.openUrl("$rawUrl${sep}email=$rawEmail")
            }
        }
    }

    /**
     * Показывает локальное сообщение об ошибке сервера.
     */
    private suspend fun handleErrorResponse(error: Throwable) {
        // The error itself is not shown. The user sees only the generic server error text.
        val localError = getString(Res.string.error_server)
        showLocalMessages(listOf(createErrorMessage(localError)))
    }

    /** Локальное сообщение пользователя с последовательным локальным id. */
    private fun createUserMessage(text: String): Message =
        Message(text, MessageType.FROM_USER, null, "local_user_${localMessageSeq++}", nowUtc())

    /** Локальное сообщение об ошибке; пустой текст заменяется строкой error_unknown. */
    private suspend fun createErrorMessage(errorText: String): Message {
        // The message has no dateTime, so loadMoreMessages never uses it as a cursor and reloads
        // drop it.
        val safe = errorText.ifEmpty { getString(Res.string.error_unknown) }
        return Message(safe, MessageType.ERROR, null)
    }

    /** Локальное сообщение типа BUTTONS с JSON-пейлоадом кнопок. */
    private fun createButtonsMessage(payloadJson: String): Message =
        Message(payloadJson, MessageType.BUTTONS, null)

    /** Сериализует пейлоад кнопок в JSON. */
    private fun encodePayload(payload: MessageButtonsPayload): String =
        myJson.encodeToString(MessageButtonsPayload.serializer(), payload)

    /**
     * Сообщение с текстом сервера и кнопкой пополнения баланса,
     * которая открывает ссылку пополнения пользователя.
     */
    private suspend fun createTopUpMessage(message: String): Message {
        // The button carries the stored top-up link as metadata. If that link is blank,
        // handleButtonClicked falls back to the default.
        val text = getString(Res.string.balance_topup_button)
        val button = MessageButton(text, Command.OpenTopUpUrl, mapOf("url" to prefsManager.user.topUpUrl))
        val row    = ButtonRow(listOf(button))
        val payload = MessageButtonsPayload.SingleChoice(message, rows = listOf(row))
        return createButtonsMessage(encodePayload(payload))
    }

    /**
     * Returns null when there are no choices or the build throws, and the caller then adds
     * nothing. Buttons are laid out two per row and send the choice text. The message takes the
     * action's createdAt, so it can be saved and used as a cursor.
     */
    private fun createChoiceButtonsMessage(action: ClientAction.AskChoice): Message? {
        return runCatching {
            val choices = action.choices
            if (choices.isEmpty()) return null
            val rows = choices.chunked(2).map { rowChoices ->
                ButtonRow(
                    buttons = rowChoices.map { choice ->
                        MessageButton(
                            text = choice,
                            command = Command.SendChoiceToAI,
                        )
                    }
                )
            }
            val payload = MessageButtonsPayload.SingleChoice(
                text = action.fullText,
                shortText = action.shortText,
                rows = rows,
            )
            Message(
                text = encodePayload(payload),
                type = MessageType.BUTTONS,
                dateTime = action.createdAt,
            )
        }.getOrNull()
    }

    /**
     * A single skip button whose sendText is ACTIVITY_NOT_SPECIFIED. The skip label is loaded
     * before runCatching because getString suspends.
     */
    private suspend fun createActivityButtonsMessage(action: ClientAction.AskActivity): Message? {
        val skipTitle = getString(Res.string.button_skip)
        return runCatching {
            val payload = MessageButtonsPayload.SingleChoice(
                text = action.fullText,
                shortText = action.shortText,
                rows = listOf(
                    ButtonRow(
                        buttons = listOf(
                            MessageButton(
                                text = skipTitle,
                                command = Command.SendChoiceToAI,
                                sendText = ACTIVITY_NOT_SPECIFIED
                            )
                        )
                    )
                ),
            )
            Message(
                text = encodePayload(payload),
                type = MessageType.BUTTONS,
                dateTime = action.createdAt,
            )
        }.getOrNull()
    }

    /**
     * The choices and the far-pole label are passed to a PolarChoice payload unchanged, and how
     * they are shown is up to the UI. Like the other prompts, it returns null on failure.
     */
    private fun createPolarChoiceButtonsMessage(action: ClientAction.AskPolarChoice): Message? {
        return runCatching {
            val payload = MessageButtonsPayload.PolarChoice(
                text = action.fullText,
                shortText = action.shortText,
                choices = action.choices,
                farPoleLabel = action.farPoleLabel,
            )
            Message(
                text = encodePayload(payload),
                type = MessageType.BUTTONS,
                dateTime = action.createdAt,
            )
        }.getOrNull()
    }

    /**
     * Logs the message and returns null.
     */
    override fun getError(errorMessage: String): Nothing? {
        logger.e(errorMessage)
        return null
    }

    // After consent, voice input is chosen only when it is available on this device
    private fun MainPrefs.withConsentInputMode(): MainPrefs = copy(
        inputMode = if (isVoiceAvailable()) InputMode.Voice else InputMode.Keyboard
    )

}

/**
 * A top-level function, because BaseComponent needs the initial state before any member of
 * MainComponent exists. It therefore gets PrefsManager through a throwaway KoinComponent. Any
 * stored screen other than Diary opens the chat, and the balance and paid flag come from the
 * stored user prefs.
 */
internal fun initialMainState(): Main.State {
    val prefs = object : KoinComponent { val value: PrefsManager by inject() }.value
    val screen = when (prefs.main.selectedScreen) {
        StoredScreen.Diary -> Main.Screen.Diary
        else -> Main.Screen.Chat
    }
    return Main.State(
        selectedScreen = screen,
        balanceKopecks = prefs.user.balanceKopecks,
        isPaid = prefs.user.isPaid
    )
}
