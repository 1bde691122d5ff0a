package ru.norlera.ai.root.main

import androidx.compose.ui.graphics.Color
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.MutableValue
import com.arkivanov.decompose.value.update
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.ai_consent_agreed_reply
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.getString
import ru.norlera.ai.data.mappers.MessageMapper
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageButtonsPayload
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.domain.usecases.fluffy.SaveConsentAcceptanceUseCase
import ru.norlera.ai.shared.base.BaseComponent
import ru.norlera.ai.utils.stripAskChoicePrefix

class MainComponent(
    componentContext: ComponentContext,
    prefsManager: PrefsManager,
    navigation: Navigation<BaseScreenConfig>,
    loggerInitializer: LoggerInitializer,
    setDrawerColor: (Color) -> Unit,
    private val messageRepository: MessageRepository,
    private val reminderRepository: ReminderRepository,
    private val updateReminderUseCase: UpdateReminderUseCase,
    private val deleteReminderUseCase: DeleteReminderUseCase,
    private val memoryService: MemoryService,
    private val memoryBudgetUseCase: MemoryBudgetUseCase,
    private val audioPlayer: AudioPlayer,
    private val saveResponseMessageUseCase: SaveResponseMessageUseCase,
    private val sendTextMessageUseCase: SendTextMessageUseCase,
    private val saveConsentAcceptanceUseCase: SaveConsentAcceptanceUseCase,
    private val apiService: AIApiService,
) : BaseComponent<Main.State, Main.Intent>(componentContext,
    prefsManager,
    navigation,
    loggerInitializer,
    setDrawerColor), Main {

    override val isInitializing: Boolean
        get() = false

    private val _messages = MutableValue(emptyList<Message>())

    // Turns a pending buttons message into a plain response text message.
    private suspend fun resolvePendingButtonsMessage(message: Message) {
        if (message.type != MessageType.BUTTONS) return

        val payload = runCatching {
            Json.decodeFromString(MessageButtonsPayload.serializer(), message.text)
        }.getOrNull()

        // Fallback order: shortText, then text without the ask-choice prefix, then the raw text
        // when parsing fails.
        val shortText = payload?.shortText
            ?: payload?.text?.stripAskChoicePrefix()
            ?: message.text

        val updated = message.copy(text = shortText, type = MessageType.RESPONSE_TEXT)

        // A message without dateTime is only updated in memory, never persisted.
        if (message.dateTime != null) {
            messageRepository.saveMessage(updated)
        }

        // Identity comparison replaces only this exact instance, not other messages that are equal
        // to it.
        _messages.update { list ->
            list.map { if (it === message) updated else it }
        }
    }

    private suspend fun acceptConsent(message: Message) {
        // The terms are marked accepted before the save is attempted, and a failed save does not
        // undo it.
        prefsManager.userPrefs.update { userPrefs -> userPrefs.copy(isAiTermsAccepted = true) }
        prefsManager.mainPrefs.update { mainPrefs -> mainPrefs.copy(shouldShowAiTerms = false) }

        // The full payload text is used here, not shortText; unparsable JSON falls back to the raw
        // message text.
        val text = runCatching {
            Json.decodeFromString(MessageButtonsPayload.serializer(), message.text)
        }.getOrNull()?.text ?: message.text

        val reply = getString(Res.string.ai_consent_agreed_reply)

        // On failure the buttons message is still turned into plain text, so it stops showing as
        // pending.
        saveConsentAcceptanceUseCase(text, reply)
            .onFailure { error ->
                resolvePendingButtonsMessage(message)
            }
            .onSuccess { saved ->
                val savedDomain = saved.map { MessageMapper.toDomain(it) }
                    .sortedByDescending { it.dateTime }
                // savedDomain is ordered newest first, and entries with a null dateTime sort last.
                messageRepository.saveMessages(savedDomain)
                // Replace the in-memory consent message with the saved messages.
                val updatedMessages = savedDomain + _messages.value.filterNot { it === message }
                _messages.value = updatedMessages
            }
    }

    companion object
}
