package ru.norlera.ai.root.main

import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.ai_consent_accept
import ralnonex.composeapp.generated.resources.ai_consent_description
import ralnonex.composeapp.generated.resources.ai_consent_privacy_policy
import ralnonex.composeapp.generated.resources.ai_consent_terms
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import ru.norlera.ai.domain.models.ButtonRow
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.MessageButton
import ru.norlera.ai.domain.models.MessageButtonsPayload
import ru.norlera.ai.root.main.Main.AssistantState
import ru.norlera.ai.root.main.Main.Intent
import ru.norlera.ai.root.main.Main.Screen
import ru.norlera.ai.root.main.Main.State
import ru.norlera.ai.shared.base.BaseComponent

class MainComponent : Main,
    BaseComponent<State, Intent>(State()) {

    private suspend fun handleChatFabPressed() {
        when (state.value.assistantState) {
            AssistantState.Idle -> {
                // The state moves to Recording before the permission check suspends, so a second
                // press during the check goes to the Recording branch. If recording fails to
                // start, the state is rolled back to Idle.
                updateState { it.copy(assistantState = AssistantState.Recording) }
                val started = checkPermissionAndStartRecording(DictationTarget.Chat)
                if (!started) {
                    updateState { it.copy(assistantState = AssistantState.Idle) }
                }
            }
            AssistantState.Recording -> stopRecordingAndSend()
            // Pressing while recognizing or thinking only resets the state to Idle. No new
            // recording starts from these states.
            AssistantState.Recognition,
            AssistantState.Thinking -> updateState { it.copy(assistantState = AssistantState.Idle) }
        }
    }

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
        // Releasing the hold only matters while recording. In any other state it does nothing.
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
        // The keyboard button is ignored during recording, recognition or thinking.
        if (state.value.assistantState != AssistantState.Idle) return
        when (state.value.selectedScreen) {
            Screen.Chat -> {
                val isKeyboard = prefsManager.mainPrefs.value.inputMode ==
                    ru.norlera.ai.prefs.InputMode.Keyboard
                if (isKeyboard && state.value.messageText.isNotBlank()) {
                    sendTextMessage()
                }
            }
            Screen.Diary -> {
                if (state.value.isEditingDiaryEntry) {
                    closeDiaryEntry()
                } else {
                    val text = state.value.diaryDraftText
                    if (text.isNotBlank()) {
                        // isLoading is raised before the entry is created. A blank draft creates
                        // nothing.
                        updateState { it.copy(isLoading = true) }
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
        // Paid users keep whichever mode they chose. Only an unpaid Voice preference is forced
        // back to Keyboard.
        if (isVoiceAvailable()) return
        if (prefsManager.mainPrefs.value.inputMode == ru.norlera.ai.prefs.InputMode.Voice) {
            prefsManager.mainPrefs.update { copy(inputMode = ru.norlera.ai.prefs.InputMode.Keyboard) }
        }
    }

    private fun toggleInputMode() {
        if (state.value.assistantState != AssistantState.Idle) return
        val newMode = when (prefsManager.mainPrefs.value.inputMode) {
            ru.norlera.ai.prefs.InputMode.Voice -> ru.norlera.ai.prefs.InputMode.Keyboard
            ru.norlera.ai.prefs.InputMode.Keyboard -> ru.norlera.ai.prefs.InputMode.Voice
        }
        // Switching to Voice is refused without a paid subscription. Switching to Keyboard is
        // always allowed.
        if (newMode == ru.norlera.ai.prefs.InputMode.Voice && !isVoiceAvailable()) return
        prefsManager.mainPrefs.update { copy(inputMode = newMode) }
    }

    private fun handleFabLongPressReleased() {
        if (state.value.assistantState == AssistantState.Recording) {
            stopRecordingAndSend()
        }
    }

    private fun sendTextMessage() {
        val text = state.value.messageText.trim()
        // Whitespace-only text is dropped without clearing the field.
        if (text.isEmpty()) return
        // The input is cleared right away, before the message is handled asynchronously in
        // componentScope. This way the field empties even while handling is still running.
        updateState { it.copy(messageText = "") }
        componentScope.launch { handleRecognitionResult(text) }
    }

    private suspend fun showConsentRequestIfNeeded() {
        // Once consent is accepted, no consent message is shown again.
        if (prefsManager.user.isAiConsentAccepted) return
        val text = consentQuestionText()
        val acceptLabel = getString(Res.string.ai_consent_accept)
        val payload = MessageButtonsPayload.SingleChoice(
            text = text,
            rows = listOf(ButtonRow(listOf(MessageButton(acceptLabel, Command.AcceptPrivacyPolicy)))),
        )
        showLocalMessages(listOf(createButtonsMessage(encodePayload(payload))))
    }

    private suspend fun consentQuestionText(): String {
        // A blank consent text from the user profile falls back to the bundled description.
        val body = prefsManager.user.consentText.ifBlank {
            getString(Res.string.ai_consent_description)
        }
        val privacyLabel = getString(Res.string.ai_consent_privacy_policy)
        val privacyUrl = prefsManager.user.privacyPolicyUrl.ifBlank { "https://app.example/privacy.html" }
        val termsUrl = prefsManager.user.termsUrl
        // The terms link is left out when its URL is blank. The result is then "body", a blank
        // line, and "[privacy label](url)".
        val termsLine = if (termsUrl.isBlank()) "" else
            "\n\n[${getString(Res.string.ai_consent_terms)}]($termsUrl)"
        return "$body\n\n[$privacyLabel]($privacyUrl)$termsLine"
    }

    /**
     * This tells checkPermissionAndStartRecording which screen the dictation is for.
     */
    private enum class DictationTarget { Chat, DiaryList, DiaryEdit }

}
