package ru.norlera.ai.root.main

import com.arkivanov.decompose.value.MutableValue
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.notification_permission_button
import ralnonex.composeapp.generated.resources.notification_permission_message
import ralnonex.composeapp.generated.resources.open_settings
import ralnonex.composeapp.generated.resources.permission_dialog_message
import ralnonex.composeapp.generated.resources.speech_balance_empty
import ralnonex.composeapp.generated.resources.speech_error
import ralnonex.composeapp.generated.resources.speech_unavailable
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import ru.norlera.ai.domain.models.ButtonRow
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageButton
import ru.norlera.ai.domain.models.MessageButtonsPayload
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.platform.PlatformProvider
import ru.norlera.ai.platform.SpeechDictation
import ru.norlera.ai.platform.SpeechRecognizer
import ru.norlera.ai.prefs.DevicePlatform
import ru.norlera.ai.prefs.DevicePrefs
import ru.norlera.ai.shared.base.BaseComponent

class MainComponent(
    private val speechRecognizer: SpeechRecognizer,
    private val platformProvider: PlatformProvider,
    private val devicePrefs: DevicePrefs,
) : Main, BaseComponent<Main.State, Main.Intent>() {
    private val _messages = MutableValue<List<Message>>(emptyList())
    private var dictationFinalized: String = ""
    private var dictationTarget: DictationTarget = DictationTarget.Chat

    // Diary entry text as it was when dictation into it started
    private var diaryEditBase: String = ""

    /**
     * Returns true only when dictation actually started. When voice is unavailable it returns
     * false and never prompts for permission.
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


    private fun openTopUp() {
        // On iOS the top-up link is never opened.
        if (devicePrefs.platform == DevicePlatform.IOS) {
            return
        }
        val base = prefsManager.user.topUpUrl.ifBlank { "https://app.example/subscribe.html" }
        // A base URL that already has a query gets "&email=…" appended, otherwise "?email=…".
        val separator = if (base.contains('?')) '&' else '?'
        val url = base + separator + "email=" + prefsManager.user.email
        platformProvider.openUrl(url)
    }

    private fun showNotificationPermissionCard() {
        componentScope.launch {
            val text = getString(Res.string.notification_permission_message)
            val openSettingsLabel = getString(Res.string.notification_permission_button)
            val buttons = MessageButtonsPayload.SingleChoice(
                defaultText = text,
                buttons = listOf(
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

    private fun showPermissionMessage() {
        componentScope.launch {
            val text = getString(Res.string.permission_dialog_message)
            val openSettingsLabel = getString(Res.string.open_settings)
            val buttons = MessageButtonsPayload.SingleChoice(
                defaultText = text,
                buttons = listOf(ButtonRow(listOf(MessageButton(openSettingsLabel, Command.OpenAppSettings))))
            )
            val buttonsJson = encodePayload(buttons)

            // Проверяем, не показывали ли уже такое сообщение
            val lastMessage = _messages.value.firstOrNull()
            val isDuplicate = lastMessage?.type == MessageType.BUTTONS &&
                    lastMessage.text == buttonsJson

            if (!isDuplicate) {
                showLocalMessages(
                    listOf(createButtonsMessage(buttonsJson))
                )
            }
        }
    }

    private fun startDictation(target: DictationTarget = DictationTarget.Chat) {
        dictationTarget = target
        dictationFinalized = ""
        // Trimmed so the session text joins the existing entry with exactly one space.
        diaryEditBase = if (target == DictationTarget.DiaryEdit) {
            state.value.diaryEditText.trimEnd()
        } else ""
        updateState { state ->
            state.copy(
                isDictating = true,
                assistantState = Main.AssistantState.Listening,
            )
        }
        val dictationJob = speechDictation.start(
            scope = componentScope,
            listener = object : SpeechDictation.Listener {
                override fun onRecording(isRecording: Boolean) {
                    // The guard stops a late recording-off event from changing assistantState
                    // after dictation has ended.
                    if (!isRecording && state.value.isDictating) {
                        updateState { it.copy(assistantState = Main.AssistantState.Recognition) }
                    }
                }

                override fun onRecognizing(isRecognizing: Boolean) {
                    updateState { it.copy(isRecognizing = isRecognizing) }
                }

                override fun onPartial(text: String) {
                    // Partial text is shown but not stored. Only onFinal extends
                    // dictationFinalized, so the next partial replaces this one.
                    updateState { it.copy(diaryRowDraftText = combineDictation(dictationFinalized, text)) }
                    if (dictationTarget == DictationTarget.DiaryEdit) {
                        updateDiaryEditDictationText(text)
                    }
                }

                override fun onFinal(text: String) {
                    // Successive finals are joined with single spaces: "hello" then " world "
                    // gives "hello world".
                    dictationFinalized = appendWithSpace(dictationFinalized, text)
                    updateState { it.copy(diaryRowDraftText = dictationFinalized) }
                    if (dictationTarget == DictationTarget.DiaryEdit) {
                        // An empty partial makes the diary entry show the base plus finalized
                        // text, with the stale partial removed.
                        updateDiaryEditDictationText("")
                    }
                }

                override fun onDone(costKopecks: Long, balanceKopecks: Long) {
                    // Voice stays available only while the balance is at least 100 kopecks: 100
                    // keeps it, 99 turns it off. Both prefs and state are updated so they agree.
                    prefsManager.userPrefs.update { prefs -> prefs.copy(balanceKopecks = balanceKopecks, aiVoiceAvailable = balanceKopecks >= 100L) }
                    updateState { it.copy(balanceKopecks = balanceKopecks, aiVoiceAvailable = balanceKopecks >= 100L) }
                    enforceInputMode()
                }

                override fun onError(code: String?) {
                    // A null or unrecognised code falls back to the generic speech error.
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
        componentScope.launch {
            // Dictation is reset here however the job ends, including after stopRecordingAndSend.
            // The input mode is then re-enforced in case the balance changed.
            dictationJob.join()
            updateState {
                it.copy(
                    isDictating = false,
                    assistantState = Main.AssistantState.Recognition,
                )
            }
            enforceInputMode()
        }
    }

    private fun updateDiaryEditDictationText(partialText: String) {
        val current = state.value
        // Partials do nothing unless a diary entry is still being edited.
        if (!current.isEditingDiaryEntry) return
        val sessionText = appendWithSpace(dictationFinalized, partialText)
        // With base "Today was" and session "good" the result is "Today was good". A blank session
        // leaves the base unchanged.
        val newText = if (diaryEditBase.isBlank()) sessionText
        else if (sessionText.isBlank()) diaryEditBase
        else diaryEditBase.trimEnd() + " " + sessionText
        updateState { it.copy(diaryEditText = newText) }
    }

    private fun combineDictation(finalized: String, partial: String): String =
        if (finalized.isBlank()) partial.trim()
        else if (partial.isBlank()) finalized.trim()
        else finalized.trimEnd() + " " + partial.trim()

    private fun appendWithSpace(base: String, text: String): String =
        if (base.isBlank()) text.trim()
        else if (text.isBlank()) base.trim()
        else base.trimEnd() + " " + text.trim()

    private fun stopRecordingAndSend() {
        // isDictating is cleared by the join coroutine in startDictation, not here.
        updateState { it.copy(isRecording = false, assistantState = Main.AssistantState.Recognition) }
        speechDictation.stop()
    }

    private enum class DictationTarget { Chat, DiaryList, DiaryEdit }

}
