package ru.norlera.ai.root.main

import com.arkivanov.decompose.value.MutableValue
import ralnonex.composeapp.generated.resources.Res
import ralnonex.composeapp.generated.resources.balance_topup_button
import ralnonex.composeapp.generated.resources.error_server
import ralnonex.composeapp.generated.resources.error_unknown
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import ru.norlera.ai.config.myJson
import ru.norlera.ai.domain.models.ButtonRow
import ru.norlera.ai.domain.models.Command
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageButton
import ru.norlera.ai.domain.models.MessageButtonsPayload
import ru.norlera.ai.domain.models.MessageType
import ru.norlera.ai.models.ReminderDTO
import ru.norlera.ai.platform.PlatformProvider
import ru.norlera.ai.platform.ReminderScheduler
import ru.norlera.ai.prefs.DevicePlatform
import ru.norlera.ai.prefs.DevicePrefs
import ru.norlera.ai.shared.base.BaseComponent

class MainComponent(
    private val platformProvider: PlatformProvider,
    private val reminderScheduler: ReminderScheduler,
    private val devicePrefs: DevicePrefs,
) : BaseComponent<Main.State, Main.Intent>(), Main {

    private val _messages: MutableValue<List<Message>> = MutableValue(emptyList())
    private var pendingNotificationMessages: List<Message> = emptyList()
    private var pendingReminders: List<ReminderDTO> = emptyList()
    private val answeredButtonMessages: MutableList<Message> = mutableListOf()
    private var localMessageSeq: Int = 0

    /**
     * Обрабатывает нажатие на кнопку в сообщении.
     *
     * AcceptPrivacyPolicy и RequestNotificationPermission обрабатываются локально.
     * Для остальных команд кнопки сообщения снимаются через [resolvePendingButtonsMessage],
     * после чего выполняется действие команды.
     */
    private suspend fun handleButtonClicked(
        message: Message,
        command: Command,
        buttonText: String,
        cmdMore: Map<String, String> = emptyMap(),
    ) {
        if (command == Command.AcceptPrivacyPolicy) {
            acceptConsent(message)
            return
        }
        if (command == Command.RequestNotificationPermission) {
            platformProvider.requestNotificationPermission()
            _messages.value = _messages.value.filterNot { it === message }
            if (pendingNotificationMessages.isNotEmpty()) {
                _messages.value = pendingNotificationMessages + _messages.value
                pendingNotificationMessages = emptyList()
            }
            if (pendingReminders.isNotEmpty()) {
                val toSync = pendingReminders
                pendingReminders = emptyList()
                componentScope.launch { reminderScheduler.syncReminders(toSync) }
            }
            return
        }

        if (command == Command.SendChoiceToAI) {
            // Ранний return, если кнопка уже обработана.
            if (answeredButtonMessages.any { it === message }) return
            answeredButtonMessages.add(message)
        }

        resolvePendingButtonsMessage(message)

        when (command) {
            Command.OpenAppSettings -> {
                platformProvider.openAppSettings()
            }
            Command.SendChoiceToAI -> {
                // Текст кнопки уходит в AI как ответ пользователя.
                componentScope.launch { handleRecognitionResult(buttonText) }
            }
            Command.AcceptPrivacyPolicy,
            Command.RequestNotificationPermission -> Unit
            Command.OpenTopUpUrl, Command.OpenSubscriptionUrl -> {
                // На iOS ссылку на оплату не открываем.
                if (devicePrefs.platform == DevicePlatform.IOS) return
                // Дописываем email к ссылке через `?` или `&` в зависимости от наличия query.
                val rawEmail = prefsManager.user.email
                val rawUrl = cmdMore["url"]?.takeIf { it.isNotBlank() }
                    ?: prefsManager.user.topUpUrl.ifBlank { "https://app.example/subscribe.html" }
                val sep = if ('?' in rawUrl) '&' else '?'
                platformProvider.openUrl("$rawUrl${sep}email=$rawEmail")
            }
        }
    }

    /**
     * Показывает локальное сообщение об ошибке сервера.
     */
    private suspend fun handleErrorResponse(error: Throwable) {
        val localError = getString(Res.string.error_server)
        showLocalMessages(listOf(createErrorMessage(localError)))
    }

    /** Локальное сообщение пользователя с последовательным локальным id. */
    private fun createUserMessage(text: String): Message =
        Message(text, MessageType.FROM_USER, null, "local_user_${localMessageSeq++}", nowUtc())

    /** Локальное сообщение об ошибке; пустой текст заменяется строкой error_unknown. */
    private suspend fun createErrorMessage(errorText: String): Message {
        val safe = errorText.ifEmpty { getString(Res.string.error_unknown) }
        return Message(safe, MessageType.ERROR, null)
    }

    /** Локальное сообщение типа BUTTONS с JSON-пейлоадом кнопок. */
    private fun createButtonsMessage(payloadJson: String): Message =
        Message(payloadJson, MessageType.BUTTONS, null)

    /** Сериализует пейлоад кнопок в JSON. */
    private fun encodePayload(payload: MessageButtonsPayload): String =
        myJson.encodeToString(MessageButtonsPayload.serializer(), payload)

    /**
     * Сообщение с текстом сервера и кнопкой пополнения баланса,
     * которая открывает ссылку пополнения пользователя.
     */
    private suspend fun createTopUpMessage(message: String): Message {
        val text = getString(Res.string.balance_topup_button)
        val button = MessageButton(text, Command.OpenTopUpUrl, mapOf("url" to prefsManager.user.topUpUrl))
        val row    = ButtonRow(listOf(button))
        val payload = MessageButtonsPayload.SingleChoice(message, rows = listOf(row))
        return createButtonsMessage(encodePayload(payload))
    }
}
