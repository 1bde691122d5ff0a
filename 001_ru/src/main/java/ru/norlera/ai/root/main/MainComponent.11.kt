package ru.norlera.ai.root.main

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.MutableValue
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.free_version_offer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import ru.norlera.ai.data.AppProduct
import ru.norlera.ai.data.mappers.MessageMapper
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.repository.DiagnosticResultRepository
import ru.norlera.ai.domain.repository.DiaryRepository
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.domain.usecases.fluffy.ApplyClientActionsUseCase
import ru.norlera.ai.models.ClientAction
import ru.norlera.ai.models.FluffyResponse
import ru.norlera.ai.models.ReminderDTO
import ru.norlera.ai.platform.PlatformProvider
import ru.norlera.ai.platform.ReminderScheduler
import ru.norlera.ai.prefs.DevicePlatform
import ru.norlera.ai.prefs.DevicePrefs
import ru.norlera.ai.shared.base.BaseComponent

class MainComponent(
    componentContext: ComponentContext,
    private val onLogout: () -> Unit,
    private val messageRepository: MessageRepository,
    private val diaryRepository: DiaryRepository,
    private val diagnosticResultRepository: DiagnosticResultRepository,
    private val applyClientActionsUseCase: ApplyClientActionsUseCase,
    private val platformProvider: PlatformProvider,
    private val reminderScheduler: ReminderScheduler,
    private val devicePrefs: DevicePrefs,
) : Main, BaseComponent<Main.State, Main.Intent>(componentContext) {

    private val _diaryEntries = MutableValue<List<DiaryEntry>>(emptyList())
    private var isLoggingOut = false
    private var isTopUpOfferShown = false

    private val _messages = MutableValue<List<Message>>(emptyList())

    /** Messages held back while notification permission is missing. */
    private var pendingNotificationMessages: List<Message> = emptyList()

    /** Reminders held back while notification permission is missing. */
    private var pendingReminders: List<ReminderDTO> = emptyList()

    /**
     * A negative balance skips the prefs, state and input-mode updates. Zero still applies.
     * Diagnostics, messages and actions are handled either way.
     */
    private suspend fun handleSuccessResponse(response: FluffyResponse, optimisticUserMessage: Message? = null) {
        val isFree = response.appProduct == AppProduct.FREE
        val balanceToUse = response.balanceKopecks
        if (balanceToUse >= 0) {
            prefsManager.userPrefs.update {
                it.copy(
                    balanceKopecks = response.balanceKopecks,
                    isPaid = response.isPremium,
                    proExpiryDate = response.proExpiryDate ?: "",
                    balanceIntro = response.balanceIntro ?: it.balanceIntro,
                    assistantName = response.assistantName ?: it.assistantName,
                    balanceOutro = response.balanceOutro ?: it.balanceOutro,
                    appFreeVersion = response.appProduct == AppProduct.FREE,
                )
            }
            // Update state with the response data
            updateState {
                it.copy(
                    isPremium = response.isPremium,
                    appFreeVersion = response.appProduct == AppProduct.FREE,
                    user = it.user.copy(
                        assistantName = response.assistantName ?: it.user.assistantName,
                        balanceKopecks = response.balanceKopecks,
                        balanceIntro = response.balanceIntro ?: it.user.balanceIntro,
                        balanceOutro = response.balanceOutro ?: it.user.balanceOutro,
                    ),
                )
            }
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

            // Messages are persisted before the permission check, so AI messages held back below
            // are still stored.
            messageRepository.saveMessages(domainMessages)
            // Confirm optimistic FROM_USER: give the server copy the local key of the optimistic message
            val serverUserMsg = domainMessages.firstOrNull {
                it.type == ru.norlera.ai.domain.models.MessageType.FROM_USER
            }
            if (optimisticUserMessage != null && serverUserMsg != null) {
                val confirmedUserMsg = serverUserMsg.copy(localKey = optimisticUserMessage.localKey)
                // Identity match: only the exact optimistic instance is replaced, not an equal
                // copy. Reusing its localKey keeps the list item key stable.
                _messages.value = _messages.value.map { msg ->
                    if (msg === optimisticUserMessage) confirmedUserMsg else msg
                }
            }
            // Only AI messages to display (optimistic user message already shown)
            val aiMessages = domainMessages.filter {
                it.type != ru.norlera.ai.domain.models.MessageType.FROM_USER
            }
            if (aiMessages.isNotEmpty()) {
                // New AI messages go in front of the current list.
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
            // Permission is only needed when something is active. A list with no active reminders
            // is synced even without permission.
            if (hasActiveReminders && !hasNotifPerm) {
                // The whole list is kept, inactive reminders included.
                pendingReminders = reminders
                // Keep AI messages as pending
                val aiPendingMsgs = response.messages.map { MessageMapper.toDomain(it) }
                    .filter { it.type != ru.norlera.ai.domain.models.MessageType.FROM_USER }
                pendingNotificationMessages = aiPendingMsgs

                // Remove the pending AI messages from the visible list
                _messages.value = _messages.value.filterNot { msg ->
                    aiPendingMsgs.any { it.dateTime == msg.dateTime && msg.dateTime != null }
                }

                showNotificationPermissionCard()
            } else {
                // Scheduling runs in componentScope so this method does not wait for it.
                componentScope.launch {
                    reminderScheduler.syncReminders(reminders)
                }
            }
        }

        // Handle SetAssistantName separately - update prefs and the reminder scheduler
        val nameAction = response.clientActions.filterIsInstance<ClientAction.SetAssistantName>().firstOrNull()
        if (nameAction != null) {
            // This runs after the first prefs update, so the action's name overrides
            // response.assistantName in prefs. UI state is not changed here.
            prefsManager.userPrefs.update { it.copy(assistantName = nameAction.name) }
            componentScope.launch {
                reminderScheduler.updateAssistantName(nameAction.name)
            }
        }

        // Apply remaining actions (excluding SyncReminders and SetAssistantName which are handled separately)
        val filteredActions = response.clientActions
            .filterNot { it is ClientAction.SyncReminders }
            .filterNot { it is ClientAction.SetAssistantName }

        // A failure here is only logged. Processing continues, including the top-up offer.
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
                    // Storage and in-memory lists are cleared before the callback, so the next
                    // screen sees no old data.
                    messageRepository.clearAllMessages()
                    _messages.value = emptyList()
                    diaryRepository.clearAll()
                    _diaryEntries.value = emptyList()
                    diagnosticResultRepository.clearAllResults()
                    // Reset PIN and mood prefs after cleanup
                    prefsManager.userPrefs.update { it.copy(pin = null, pin2 = null, userMood = null) }
                    prefsManager.mainPrefs.update { it.copy(pinIsChecked = false, selectedStyleId = null) }
                    // Switch to UI thread for onLogout callback
                    withContext(Dispatchers.Main) {
                        onLogout()
                    }
                    // This return also skips the top-up offer below.
                    return
                }
                else -> {
                    // No special action
                }
            }
        }.onFailure { error ->
            logger.e("[MainComponent] Failed to apply client actions: ${error.message}")
        }
        // The offer is shown at most once per component instance, only on free responses and never
        // on iOS.
        if (isFree && devicePrefs.platform != DevicePlatform.IOS && !isTopUpOfferShown) {
            isTopUpOfferShown = true
            // A blank balance intro falls back to the bundled offer string.
            val offerText = prefsManager.user.balanceIntro.ifBlank {
                getString(Res.string.free_version_offer)
            }
            showLocalMessages(listOf(createTopUpMessage(offerText)))
        }
    }

}
