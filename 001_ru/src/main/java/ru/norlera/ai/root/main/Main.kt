/*
 * Defines the contract of a component that shows chat messages and diary entries as two observable
 * Decompose `Value` lists, alongside one serializable `State` snapshot and a sealed set of
 * `Intent` inputs. `Screen` picks between the Chat and Diary views, and `AssistantState` names the
 * assistant's current phase. The interface declares what can be read and sent, while the behaviour
 * belongs to whatever implements it.
 */
package ru.norlera.ai.root.main

import com.arkivanov.decompose.value.Value
import kotlinx.serialization.Serializable
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.models.Message

interface Main {
    val messages: Value<List<Message>>

    val diaryEntries: Value<List<DiaryEntry>>

    @Serializable
    enum class Screen {
        Chat,
        Diary
    }

    @Serializable
    enum class AssistantState {
        Idle,
        Recording,
        Recognition,
        Thinking,
    }

    /**
     * Every field has a default, so `State()` starts on `Chat` with `Idle`, empty texts, loaded
     * flags false and both `hasMore` flags true.
     */
    @Serializable
    data class State(
        val isSyncProgress: Boolean = false,
        val assistantState: AssistantState = AssistantState.Idle,
        val messageText: String = "",
        val isMessagesLoaded: Boolean = false,
        val isLoadingMore: Boolean = false,
        val hasMoreMessages: Boolean = true,
        val balanceKopecks: Long = 0L,
        val isPaid: Boolean = false,
        val dictationText: String = "",
        val isDictating: Boolean = false,
        val isRecognizing: Boolean = false,
        val selectedScreen: Screen = Screen.Chat,
        val isDiaryLoaded: Boolean = false,
        val isLoadingMoreDiary: Boolean = false,
        val hasMoreDiary: Boolean = true,
        val diaryDraftText: String = "",
        val diaryEditText: String = "",
        val isEditingDiaryEntry: Boolean = false,
        val editingDiaryEntryId: String? = null,
        val pendingDiaryScrollEntryId: String? = null,
    )

    /**
     * Arguments-free intents are data objects and the rest are data classes, and being sealed lets
     * a `when` over `Intent` be exhaustive.
     */
    sealed interface Intent {
        data object NavigateBack : Intent
        data object FabPressed : Intent
        data object FabHoldReleased : Intent
        data object KeyboardFabTapped : Intent
        data object ToggleInputMode : Intent
        data class MessageTextChanged(val text: String) : Intent
        /**
         * Carries the source `Message` and the button's `Command` and text; `metadata` is empty
         * unless given.
         */
        data class OnButtonClicked(
            val message: Message,
            val command: Command,
            val buttonText: String,
            val metadata: Map<String, String> = emptyMap(),
        ) : Intent
        data object LoadMoreMessages : Intent
        data object OpenTopUp : Intent
        data class CopyMessage(val text: String) : Intent
        /**
         * Without an explicit `tapActionJson`, the tap action is a JSON object whose type is
         * `open_chat`.
         */
        data class ReminderTriggered(
            val triggerMessage: String,
            val tapActionJson: String = """{"type":"open_chat"}""",
        ) : Intent
        data class SelectScreen(val screen: Screen) : Intent
        data class OpenDiaryEntry(val entryId: String) : Intent
        data class OpenDiaryFromChat(val entryId: String) : Intent
        data object DiaryEntryShown : Intent
        data object CloseDiaryEntry : Intent
        data class DiaryDraftChanged(val text: String) : Intent
        data class DiaryEditTextChanged(val text: String) : Intent
        data object LoadMoreDiaryEntries : Intent
        data class DeleteDiaryEntry(val entryId: String) : Intent
    }
}
