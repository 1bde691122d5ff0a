package ru.norlera.ai.domain.models

import kotlinx.datetime.LocalDateTime

/**
 * Сообщение чата.
 *
 * @property localKey локальный ключ сообщения
 * @property localDateTime локальное время сообщения
 */
data class Message(
    val text: String,
    val type: MessageType,
    val dateTime: LocalDateTime?,
    val localKey: String? = null,
    val localDateTime: LocalDateTime? = null,
    val diaryEntryId: String? = null // идентификатор связанной записи дневника
) {
    /**
     * Время отображения сообщения: [dateTime], а если его нет, то [localDateTime]
     */
    val shownDateTime: LocalDateTime?
        get() = dateTime ?: localDateTime
}
