package ru.norlera.ai.root.main

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.Value
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.doOnCreate
import com.arkivanov.essenty.lifecycle.doOnDestroy
import com.arkivanov.essenty.lifecycle.doOnPause
import com.arkivanov.essenty.lifecycle.doOnResume
import com.arkivanov.essenty.lifecycle.doOnStop
import kotlinx.coroutines.launch
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.repository.DiagnosticResultRepository
import ru.norlera.ai.domain.repository.DiaryRepository
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.domain.usecases.fluffy.ApplyClientActionsUseCase
import ru.norlera.ai.domain.usecases.fluffy.GetAppConfigUseCase
import ru.norlera.ai.domain.usecases.fluffy.GetBalanceUseCase
import ru.norlera.ai.domain.usecases.fluffy.SaveConsentAcceptanceUseCase
import ru.norlera.ai.domain.usecases.fluffy.SaveReminderMessageUseCase
import ru.norlera.ai.domain.usecases.fluffy.SendFluffyRequestUseCase
import ru.norlera.ai.models.ReminderDTO
import ru.norlera.ai.platform.PlatformProvider
import ru.norlera.ai.platform.ReminderScheduler
import ru.norlera.ai.platform.SpeechDictation
import ru.norlera.ai.platform.SpeechRecognizer
import ru.norlera.ai.platform.SpeechStreamClient
import ru.norlera.ai.platform.createSpeechHttpClient
import ru.norlera.ai.prefs.DevicePrefs
import ru.norlera.ai.shared.base.BaseComponent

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
        private const val PAGE_SIZE = 30
        private const val MAX_DIARY_SCROLL_PAGES = 50
        private const val FALLBACK_PRIVACY_POLICY_URL = "https://app.example/privacy.html"
        private const val FALLBACK_TOPUP_URL = "https://app.example/subscribe.html"
        private const val BALANCE_MIN_KOPECKS = 100L
        private const val ACTIVITY_NOT_SPECIFIED = "Активность не указана"
    }

    private val messageRepository: MessageRepository = getKoinInstance()
    private val diaryRepository: DiaryRepository = getKoinInstance()
    private val diagnosticResultRepository: DiagnosticResultRepository = getKoinInstance()
    private val sendFluffyRequestUseCase: SendFluffyRequestUseCase = getKoinInstance()
    private val saveReminderMessageUseCase: SaveReminderMessageUseCase = getKoinInstance()
    private val saveConsentAcceptanceUseCase: SaveConsentAcceptanceUseCase = getKoinInstance()
    private val applyClientActionsUseCase: ApplyClientActionsUseCase = getKoinInstance()
    private val speechRecognizer: SpeechRecognizer = getKoinInstance()
    /**
     * Lazy, so the speech HTTP client is built only when dictation is first used.
     */
    private val speechStreamClient: SpeechStreamClient by lazy {
        SpeechStreamClient(createSpeechHttpClient(), prefsManager)
    }
    private val speechDictation: SpeechDictation by lazy {
        SpeechDictation(speechStreamClient, speechRecognizer)
    }
    private val platformProvider: PlatformProvider = getKoinInstance()
    private val reminderScheduler: ReminderScheduler = getKoinInstance()
    private val getAppConfigUseCase: GetAppConfigUseCase = getKoinInstance()
    private val getBalanceUseCase: GetBalanceUseCase = getKoinInstance()
    private val devicePrefs: DevicePrefs = getKoinInstance()

    private val _messages = MutableValue<List<Message>>(emptyList())
    override val messages: Value<List<Message>> = _messages

    private val _diaryEntries = MutableValue<List<DiaryEntry>>(emptyList())
    override val diaryEntries: Value<List<DiaryEntry>> = _diaryEntries
    /**
     * Saved scroll positions are read once at construction. Later changes reach prefs only through
     * persistScreenAndScroll.
     */
    private var chatScrollIndex = prefsManager.main.chatScrollIndex
    private var chatScrollOffset = prefsManager.main.chatScrollOffset
    private var diaryScrollIndex = prefsManager.main.diaryScrollIndex
    private var diaryScrollOffset = prefsManager.main.diaryScrollOffset
    private var isLoggingOut = false

    private var pendingNotificationMessages: List<Message> = emptyList()
    private var pendingReminders: List<ReminderDTO> = emptyList()
    private val answeredButtonMessages = mutableListOf<Message>()
    private var isDiarySyncing = false
    private var diaryLocalIdCounter = 0

    private enum class DictationTarget { Chat, DiaryList, DiaryEdit }

    init {
        lifecycle.doOnCreate {
            componentScope.launch {
                messageRepository.getMessages().collect { messagesList ->
                    _messages.value = messagesList
                    // Each message emission clears hasRestoredScroll so the restore step below may
                    // run again.
                    if (state.value.hasRestoredScroll) {
                        updateState { copy(hasRestoredScroll = false) }
                    }
                }
            }

            componentScope.launch {
                diaryRepository.getEntries().collect { list ->
                    _diaryEntries.value = list
                }
            }

            componentScope.launch {
                runCatching { getAppConfigUseCase() }
                    .onSuccess { config ->
                        val normalizedServerMessages = config.serverMarketingMessages
                            .map { it.trim() }
                            .filter { it.isNotEmpty() }
                        // Rotation restarts at offset 0 only when the normalized server list
                        // differs from the stored marketingMessages and is non-empty. An empty
                        // server list never resets rotation and falls through to the random
                        // refresh.
                        val shouldResetRotation =
                            prefs.marketingMessages != normalizedServerMessages && normalizedServerMessages.isNotEmpty()
                        prefs = prefs.copy(
                            minCoins = config.minCoins,
                            topUpUrl = config.topUpUrl,
                            serverMarketingMessages = normalizedServerMessages,
                            topUpOfferMessage = config.topUpOfferMessage,
                            minBalanceKopecks = config.minBalanceForRequestKopecks,
                            promocodeDiscountPercent = config.promocodeDiscountPercent,
                            isFreeChargePeriodActive = config.isFreePeriod,
                        )
                        if (shouldResetRotation) {
                            updateState { copy(marketingMessageOffset = 0) }
                        } else {
                            refreshRandomMarketingIfDue()
                        }
                    }
                    .onFailure { e ->
                        logger.e("[MainComponent] Failed to load app config", throwable = e)
                    }
            }
        }

        lifecycle.doOnResume {
            // This block runs only until the balance loads. isInitialLoadComplete becomes true
            // only when a non-null balance arrives, so a thrown error, a failed result or a null
            // balance retries on the next resume.
            if (!state.value.isInitialLoadComplete) {
                componentScope.launch {
                    runCatching { getBalanceUseCase() }
                        .onSuccess { result ->
                            result.getOrNull()?.balanceKopecks?.let { balance ->
                                updateState { copy(balance = balance, isInitialLoadComplete = true) }
                                // Age checkboxes are derived only from a real activity. A blank
                                // value or ACTIVITY_NOT_SPECIFIED leaves the confirmation flags
                                // and hasNotifiedAboutDowngradedActivity unchanged.
                                val prevActivity = state.value.currentActivity?.trim().orEmpty()
                                val isExistingAct = prevActivity.isNotBlank() && prevActivity != ACTIVITY_NOT_SPECIFIED
                                if (isExistingAct) {
                                    val detected = detectAgeCheckboxesFromActivity(
                                        prevActivity,
                                        state.value.hasUserConfirmedTwelveForActivity,
                                        state.value.hasUserConfirmedSixteenForActivity,
                                    )
                                    updateState {
                                        copy(
                                            hasUserConfirmedTwelveForActivity = detected.twelve,
                                            hasUserConfirmedSixteenForActivity = detected.sixteen,
                                            hasNotifiedAboutDowngradedActivity = true,
                                        )
                                    }
                                }
                            }
                        }
                        .onFailure { e ->
                            logger.e("[MainComponent] Failed to load balance on create", throwable = e)
                        }
                }

                // Scroll restore is nested inside the initial-load check, so once the balance has
                // loaded, saved positions are not pushed into state again on resume.
                if (!state.value.hasRestoredScroll) {
                    updateState {
                        copy(
                            chatScrollIndex = chatScrollIndex,
                            chatScrollOffset = chatScrollOffset,
                            diaryScrollIndex = diaryScrollIndex,
                            diaryScrollOffset = diaryScrollOffset,
                            hasRestoredScroll = true,
                        )
                    }
                }
            }
            // Reminder sync runs on every resume, independent of the initial-load check.
            syncRemindersOnStart()
        }

        lifecycle.doOnPause {
        }

        lifecycle.doOnStop {
            // Persisting on stop as well as on destroy keeps positions saved if destroy never
            // runs.
            persistScreenAndScroll()
        }

        // Если lifecycle уже в DESTROYED, сохраняем и отменяем диктовку сразу.
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            persistScreenAndScroll()
            // Dictation is cancelled only while recording. runCatching keeps a failing cancel from
            // breaking teardown.
            if (state.value.assistantState == Main.AssistantState.Recording) {
                runCatching { speechDictation.cancel() }
            }
        } else {
            // Persistence and cancel are registered here only when the lifecycle is not yet
            // destroyed. The branch above covers the destroyed case at once.
            lifecycle.doOnDestroy {
                persistScreenAndScroll()
                if (state.value.assistantState == Main.AssistantState.Recording) {
                    runCatching { speechDictation.cancel() }
                }
            }
        }

    }

    private var dictationFinalized = ""
    private var dictationTarget = DictationTarget.Chat
    private var localMessageSeq = 0
    private var diaryEditBase = ""
    private var isTopUpOfferShown = false

    private fun syncRemindersOnStart() {
        componentScope.launch {
            // A failed sync is logged by message only and does not touch component state.
            runCatching { reminderScheduler.syncFromServer() }
                .onFailure { e ->
                    logger.e("[MainComponent] Reminder sync failed: ${e.message}")
                }
        }
    }

}
