package ru.norlera.ai.root.main

import androidx.compose.runtime.internal.StabilityInferred
import ru.norlera.ai.data.AppProduct
import ru.norlera.ai.models.ClientAction
import ru.norlera.ai.models.FluffyResponse
import ru.norlera.ai.prefs.InputMode
import ru.norlera.ai.prefs.MainPrefs
import ru.norlera.ai.prefs.UserPrefs
import ru.norlera.ai.shared.base.BaseComponent

@StabilityInferred(parameters = 0)
class MainComponent : BaseComponent<Main.State, Main.Intent>(), Main {

    // After consent, voice input is chosen only when it is available on this device
    private fun MainPrefs.withConsentInputMode(): MainPrefs = copy(
        inputMode = if (isVoiceAvailable()) InputMode.Voice else InputMode.Keyboard
    )

    // State and preference updaters used by the intent handlers
    companion object {
        private fun Main.State.setAssistantRecording(): Main.State = copy(
            assistantState = Main.AssistantState.Recording,
        )

        private fun Main.State.setAssistantIdle(): Main.State = copy(
            assistantState = Main.AssistantState.Idle,
        )

        private fun Main.State.setAssistantIdleFromDiary(): Main.State = copy(
            assistantState = Main.AssistantState.Idle,
        )

        // Only the keyboard draft is cleared; sentText is cleared separately by clearSentText.
        private fun Main.State.clearInputText(): Main.State = copy(
            keyboardText = ""
        )

        private fun MainPrefs.keyboardInputMode(): MainPrefs = copy(
            inputMode = InputMode.Keyboard
        )

        private fun MainPrefs.withInputMode(newMode: InputMode): MainPrefs = copy(
            inputMode = newMode
        )

        private fun Main.State.clearSentText(): Main.State = copy(
            sentText = ""
        )

        // Each new dictation starts from empty text and clears isRecognition, which
        // setRecognitionState sets back to true.
        private fun Main.State.startDictationState(): Main.State = copy(
            assistantState = Main.AssistantState.Recording,
            dictationText = "",
            isDiaryEditing = true,
            isRecognition = false
        )

        private fun Main.State.withDiaryEditText(combined: String): Main.State = copy(
            modalText = combined
        )

        private fun Main.State.setRecognitionState(): Main.State = copy(
            assistantState = Main.AssistantState.Recognition,
            isRecognition = true
        )

        private fun Main.State.recognitionIdle(): Main.State = copy(
            assistantState = Main.AssistantState.Idle
        )

        private fun Main.State.recognitionThinking(): Main.State = copy(
            assistantState = Main.AssistantState.Thinking
        )

        private fun Main.State.recognitionIdleDone(): Main.State = copy(
            assistantState = Main.AssistantState.Idle
        )

        private fun UserPrefs.withAssistantName(
            action: ClientAction.SetAssistantName
        ): UserPrefs = copy(
            assistantName = action.name,
        )

        // The name is cleared to an empty string rather than removed.
        private fun UserPrefs.clearUserName(): UserPrefs = copy(
            name = ""
        )

        // The receiver is ignored: every main preference returns to its default, not only the
        // input mode.
        private fun MainPrefs.defaultMainPrefs(): MainPrefs =
            MainPrefs()

        // A response without a product falls back to FREE, while balance and paid status are
        // always overwritten by the response. Keep this in step with withResponseBalance so prefs
        // and screen state agree.
        private fun UserPrefs.withResponseProduct(response: FluffyResponse): UserPrefs = copy(
            appProduct = response.appProduct ?: AppProduct.FREE,
            balanceKopecks = response.balanceKopecks,
            isPaid = response.isPaid
        )

        private fun Main.State.withResponseBalance(response: FluffyResponse): Main.State = copy(
            balanceKopecks = response.balanceKopecks,
            isPaid = response.isPaid
        )

        private fun UserPrefs.withConsentAccepted(): UserPrefs = copy(
            hasAcceptedDataConsent = true
        )

        // Only the assistant state is reset, so typed and dictated text survive an error.
        private fun Main.State.resetAfterError(): Main.State = copy(
            assistantState = Main.AssistantState.Idle
        )
    }

    private enum class DictationTarget { Chat, DiaryList, DiaryEdit }
}
