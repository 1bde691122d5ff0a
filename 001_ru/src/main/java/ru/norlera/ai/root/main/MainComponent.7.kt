package ru.norlera.ai.root.main

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.message_copied
import kotlinx.coroutines.launch
import ru.norlera.ai.config.myJson
import ru.norlera.ai.models.ReminderTapAction
import ru.norlera.ai.platform.PlatformProvider
import ru.norlera.ai.shared.base.BaseComponent

class MainComponent(
    private val onNavigateBack: () -> Unit,
    val platformProvider: PlatformProvider
) : BaseComponent<Main.State, Main.Intent>(), Main {

    companion object

    /**
     * Handlers called directly finish before this returns. Branches wrapped in
     * componentScope.launch return at once, so their work may overlap with intents handled later.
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
                platformProvider.setClipboardText(intent.text)
                platformProvider.showToast(Res.string.message_copied)
            }

            is Intent.ReminderTriggered -> componentScope.launch {
                // Fall back to opening the chat when the tap action cannot be decoded
                val tapAction = runCatching {
                    // runCatching catches every failure here, including malformed JSON or an
                    // unrecognised action, instead of letting it propagate.
                    myJson.decodeFromString<ReminderTapAction>(intent.tapActionJson)
                }.getOrElse {
                    ReminderTapAction.OpenChat
                }
                // This runs only after decoding has finished or fallen back, so the trigger
                // message always gets a tap action.
                handleReminderTriggerMessage(intent.triggerMessage, tapAction)
            }

            is Intent.SelectScreen -> selectScreen(intent.screen)
            is Intent.OpenDiaryEntry -> openDiaryEntry(intent.entryId)
            is Intent.OpenDiaryFromChat -> componentScope.launch {
                openDiaryFromChat(intent.entryId)
            }
            is Intent.DiaryEntryShown -> updateState { it.copy(openDiaryEntryId = null) }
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
     * The same button does different work on each screen. On Diary, the editing flag decides
     * between the editor handler and the list handler.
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
}
