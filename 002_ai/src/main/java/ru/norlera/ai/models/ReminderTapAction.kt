package ru.norlera.ai.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Описывает, что происходит когда пользователь открывает/тапает напоминание.
 */
@Serializable
sealed interface ReminderTapAction {

    /** Открыть обычный чат. */
    @Serializable
    @SerialName("open_chat")
    data object OpenChat : ReminderTapAction

    /** Предложить быстрые варианты выбора. */
    @Serializable
    @SerialName("choices")
    data class Choices(val items: List<String>) : ReminderTapAction

    /** Оценить настроение по шкале из эмодзи. */
    @Serializable
    @SerialName("mood_rating")
    data class MoodRating(
        val labels: List<String> = listOf("😢 Плохо", "😔 Так себе", "😐 Нейтрально", "🙂 Хорошо", "😊 Отлично"),
    ) : ReminderTapAction

    /**
     * Запустить диагностику.
     * @param diagnosticType идентификатор теста
     */
    @Serializable
    @SerialName("start_diagnostic")
    data class StartDiagnostic(val diagnosticType: String) : ReminderTapAction
}
