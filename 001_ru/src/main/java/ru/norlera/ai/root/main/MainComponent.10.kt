package ru.norlera.ai.root.main

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.MutableValue
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.button_start_test
import org.jetbrains.compose.resources.getString
import ru.norlera.ai.data.mappers.MessageMapper
import ru.norlera.ai.domain.models.ButtonRow
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageButton
import ru.norlera.ai.domain.models.MessageButtonsPayload
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.domain.usecases.fluffy.SaveReminderMessageUseCase
import ru.norlera.ai.domain.usecases.fluffy.SendFluffyRequestUseCase
import ru.norlera.ai.models.ReminderTapAction
import ru.norlera.ai.shared.base.BaseComponent

class MainComponent(
    componentContext: ComponentContext,
    private val messageRepository: MessageRepository,
    private val sendFluffyRequestUseCase: SendFluffyRequestUseCase,
    private val saveReminderMessageUseCase: SaveReminderMessageUseCase,
    override val initialState: Main.State = Main.State()
) : BaseComponent<Main.State, Main.Intent>(
    componentContext = componentContext
), Main {

    /**
     * Messages are kept newest first: new entries are prepended, so index 0 is the latest.
     */
    private val _messages = MutableValue<List<Message>>(emptyList())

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

                // Button messages are only shown locally, not saved, and return early so they skip
                // the dateTime check below.
                showLocalMessages(listOf(createButtonsMessage(encodePayload(payload))))
                return
            }

            is ReminderTapAction.Choices -> {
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
                val buttonLabel = getString(Res.string.button_start_test)
                val payload = MessageButtonsPayload.SingleChoice(
                    text = triggerMessage.ifBlank { buttonLabel },
                    rows = listOf(
                        ButtonRow(
                            buttons = listOf(
                                MessageButton(
                                    text = buttonLabel,
                                    command = Command.SendChoiceToAI,
                                    commandValue =
                                        "Начать тест: ${tapAction.diagnosticType}"
                                )
                            )
                        )
                    )
                )

                showLocalMessages(listOf(createButtonsMessage(encodePayload(payload))))
                return
            }

            ReminderTapAction.OpenChat -> {
                // If saving fails, the reminder is dropped without showing anything.
                val reminderDto = saveReminderMessageUseCase(triggerMessage).getOrElse {
                    return
                }

                MessageMapper.toDomain(reminderDto).also { message ->
                    messageRepository.saveMessages(listOf(message))
                }
            }
        }

        // Only the OpenChat branch reaches this point. A message whose dateTime is already in the
        // list is not added again, so the same reminder is not shown twice.
        val existingDateTimes = _messages.value.mapTo(hashSetOf()) { it.dateTime }
        if (!existingDateTimes.contains(savedMessage.dateTime)) {
            _messages.value = listOf(savedMessage) + _messages.value
        }
    }

    suspend fun handleRecognitionResult(text: String) {
        // Blank input adds no message and sends no request; only the state changes.
        if (text.isBlank()) {
            updateState { state -> stateAfterBlankInput(state) }
            return
        }

        // A buttons message at the head of the list is resolved before the user's reply is placed
        // above it.
        _messages.value.firstOrNull()
            ?.takeIf { it.type == MessageType.BUTTONS }
            ?.let { resolvePendingButtonsMessage(it) }

        val userMessage = createUserMessage(text)
        _messages.value = listOf(userMessage) + _messages.value

        updateState { state -> stateAfterUserMessage(state) }

        // The error is kept and handled after the request finishes. The final state update runs on
        // both success and failure.
        var lastError: Throwable? = null

        sendFluffyRequestUseCase(text)
            .onSuccess { response ->
                handleSuccessResponse(response, userMessage)
            }
            .onFailure { error ->
                lastError = error
            }

        lastError?.let { handleErrorResponse(it) }
        updateState { state -> stateAfterRecognition(state) }
    }

}
