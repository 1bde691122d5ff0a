/*
 * Declares chat message storage: a Flow for observing all messages, plus paging with
 * getLatestMessages and then getMessagesBefore using a createdAt cursor. The server fetch returns
 * Result, so network errors stay separate from local reads.
 */
package ru.norlera.ai.domain.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime
import ru.norlera.ai.domain.models.Message

interface MessageRepository {

    // --- Локальное хранилище ---

    fun getAllMessages(): Flow<List<Message>>

    suspend fun getLastMessage(): Message?

    suspend fun saveMessage(message: Message)

    suspend fun saveMessages(messages: List<Message>)

    /**
     * Messages are deleted by creation timestamp rather than by an id, so messages sharing a
     * createdAt are not distinguished by this call.
     */
    suspend fun deleteMessage(createdAt: LocalDateTime)

    suspend fun clearAllMessages()

    suspend fun getLatestMessages(limit: Int): List<Message>

    suspend fun getMessagesBefore(
        beforeCreatedAt: LocalDateTime,
        limit: Int
    ): List<Message>

    /**
     * Reports a count without loading the messages themselves.
     */
    suspend fun getMessageCount(): Int


    /**
     * Загружает сообщения с сервера и кэширует их локально.
     * Возвращает Result для обработки ошибок сети отдельно.
     */
    suspend fun fetchAndCacheFromServer(
        beforeCreatedAt: LocalDateTime?,
        limit: Int
    ): Result<List<Message>>
}
