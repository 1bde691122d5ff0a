package ru.norlera.ai.root.main

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.button_skip

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.compose.resources.getString
import ru.norlera.ai.domain.models.ButtonRow
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageButton
import ru.norlera.ai.domain.models.MessageButtonsPayload
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.models.ClientAction
import ru.norlera.ai.prefs.MainPrefs
import ru.norlera.ai.prefs.StoredScreen
import ru.norlera.ai.shared.base.BaseComponent

class MainComponent(
    scope: ComponentScope,
    private val mainPrefs: StateFlow<MainPrefs?>,
    private val chatService: MainChatService,
) : BaseComponent<Main.State, Main.Intent>(scope, Main.State()), Main {

    companion object

    private var shouldShowAssistError = false
    private var diaryToastJob: Job? = null
    private var messageBuffer: StringBuilder = StringBuilder()
    private var actionsBuffer: MutableList<ClientAction> = mutableListOf()
    private var shouldScheduleFollowUp = false
    private var postRemoteScrollPending = false
    private var pendingRemoteScrollSnapshot: MainPrefs? = null
    private var pendingPromptSource: AppEvent.PromptSource = AppEvent.PromptSource.Text
    private var pendingFollowUpJob: Job? = null
    private var waitingReason: String? = null
    private var followUpReset = FollowUpReset()
    private var replySequence = 0

    // Hot buffer of assistant partial/final chunks.
    private var pendingAssistantContent: StringBuilder? = null
    private var pendingAssistantMessageId: Long? = null
    private var currentStreamHasChunk: Boolean = false

    private var isSuspendedByExternalApp: Boolean = false

    private var chatScrollIndex: Int = 0
    private var chatScrollOffset: Int = 0
    private var diaryScrollIndex: Int = 0
    private var diaryScrollOffset: Int = 0

    private data class FollowUpReset(
        val shouldDropSchedule: Boolean = false,
        val shouldLogSkip: Boolean = false,
        val reply: Int = 0,
        val shouldClearPending: Boolean = false,
    )

    /**
     * The possible outcomes of flushing the streamed assistant buffer. Only SendBuffered carries
     * the cleaned content, actions and follow-up flag it needs.
     */
    private sealed interface AssistantStreamFlush {
        data object Skip : AssistantStreamFlush
        data object DropBuffer : AssistantStreamFlush
        data object Cancel : AssistantStreamFlush
        data object Resume : AssistantStreamFlush
        data class SendBuffered(
            val cleanedMessageId: Long?,
            val cleanedContent: String,
            val actions: List<ClientAction>,
            val shouldScheduleFollowUp: Boolean,
        ) : AssistantStreamFlush
    }

    private data class AssistantStreamFallbackAction(
        val shouldReinitTts: Boolean = false,
        val shouldCheckFinishPending: Boolean = false,
        val ttsPrepareMessageId: Long? = null,
    )

    private fun createChoiceButtonsMessage(action: ClientAction.AskChoice): Message? {
        /**
         * Any failure while building or encoding the payload gives null instead of throwing.
         */
        return runCatching {
            val choices = action.choices
            // This return leaves the whole function, so an empty choice list gives null and no
            // message is built.
            if (choices.isEmpty()) return null
            val fullText = action.fullText
            val shortText = action.shortText
            // Choices are laid out two per row, so 5 choices give rows of 2, 2 and 1. Each button
            // sends its own title through Command.SendChoiceToAI.
            val rows = choices.chunked(2).map { rowChoices ->
                ButtonRow(
                    buttons = rowChoices.map { choice ->
                        MessageButton(
                            title = choice,
                            command = Command.SendChoiceToAI,
                        )
                    }
                )
            }
            val payload = MessageButtonsPayload.SingleChoice(
                fullText = fullText,
                shortText = shortText,
                rows = rows,
            )
            Message(
                content = encodePayload(payload),
                messageType = MessageType.BUTTONS,
                timestampMs = action.createdAt,
            )
        }.getOrNull()
    }

    private suspend fun createActivityButtonsMessage(action: ClientAction.AskActivity): Message? {
        // The string lookup sits outside runCatching, so a failure to load it reaches the caller
        // rather than becoming null.
        val skipTitle = getString(Res.string.button_skip)
        return runCatching {
            val payload = MessageButtonsPayload.SingleChoice(
                fullText = action.fullText,
                shortText = action.shortText,
                rows = listOf(
                    ButtonRow(
                        buttons = listOf(
                            MessageButton(
                                title = skipTitle,
                                command = Command.SendChoiceToAI,
                                fixedText = "Активность не указана"
                            )
                        )
                    )
                ),
            )
            Message(
                content = encodePayload(payload),
                messageType = MessageType.BUTTONS,
                timestampMs = action.createdAt,
            )
        }.getOrNull()
    }

    private fun createPolarChoiceButtonsMessage(action: ClientAction.AskPolarChoice): Message? {
        return runCatching {
            // The choices are passed as descriptions, and farPoleLabel fills attribute.
            val payload = MessageButtonsPayload.PolarChoice(
                fullText = action.fullText,
                shortText = action.shortText,
                descriptions = action.choices,
                attribute = action.farPoleLabel,
            )
            Message(
                content = encodePayload(payload),
                messageType = MessageType.BUTTONS,
                timestampMs = action.createdAt,
            )
        }.getOrNull()
    }

    private fun handleError(error: String) {
        logger.e("[MainComponent] Error: $error")

        // Only the last message changes. A SingleChoice button message becomes a TEXT assistant
        // message showing its fullText and keeping its payload. Any other message, or a missing
        // last message, stays as it is.
        updateState {
            it.copy(
                messages = it.messages.updateLast { message ->
                    val payload = message?.payload

                    if (payload is MessageButtonsPayload.SingleChoice) {
                        message.copy(
                            role = MessageRole.ASSISTANT,
                            content = payload.fullText,
                            payload = payload,
                            messageType = MessageType.TEXT,
                        )
                    } else {
                        message
                    }
                },
                isGen = false,
                isFetchMessages = false,
                assistantState = Main.AssistantState.Idle,
            )
        }
    }

    /**
     * Always logs and returns null, so callers can use it directly as a null result.
     */
    override fun getError(errorMessage: String): Nothing? {
        logger.e(errorMessage)
        return null
    }

    private sealed interface ChatToastEvent {
        data class ReplyCanceled(val reason: String?) : ChatToastEvent
        data class AssistantDebugTrace(val traceId: String, val reason: String, val textChars: Int) : ChatToastEvent
        data class AssistantMessageDeleted(val reason: String) : ChatToastEvent
    }

    private data class ResetAssistantOnDebugReason(
        val isDebug: Boolean,
        val job: Job?,
        val awaitingAnswer: Boolean,
    )

}

private data class DiaryIntent(val kind: DiaryIntentKind)

private data class DiaryIntentMatch(
    val intent: DiaryIntent,
    val remainder: String,
)

/**
 * Returns a copy with only storedScreen replaced.
 */
private fun MainPrefs.withScreen(screen: StoredScreen): MainPrefs =
    copy(storedScreen = screen)

/**
 * Strips DIARY_ANCHOR_PREFIX when present and returns null for a blank remainder, so the bare
 * prefix gives null. A string without the prefix comes back unchanged.
 */
private fun String.extractScrollAnchorId(): String? =
    removePrefix(DIARY_ANCHOR_PREFIX).takeIf { it.isNotBlank() }
