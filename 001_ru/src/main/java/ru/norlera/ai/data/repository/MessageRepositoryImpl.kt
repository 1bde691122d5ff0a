/*
 * Connects a local message store and a remote API for the domain layer. Reads come from the DAO
 * and are mapped to domain messages, and writes are mapped to entities first. Every suspending DAO
 * call runs inside the injected I/O context. Timestamps reach the DAO as epoch milliseconds
 * computed in UTC, so lookups by creation time depend on stored values using the same conversion.
 */
package ru.norlera.ai.data.repository

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import ru.norlera.ai.data.local.dao.MessageDao
import ru.norlera.ai.data.mappers.MessageMapper
import ru.norlera.ai.data.remote.FluffyApi
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.repository.MessageRepository

class MessageRepositoryImpl(
    private val messageDao: MessageDao,
    private val fluffyApi: FluffyApi,
    private val ioContext: CoroutineContext
) : MessageRepository {

    override fun getAllMessages(): Flow<List<Message>> {
        // This is not wrapped in ioContext because the Flow is mapped lazily, converting each
        // emitted list on the collector's context.
        return messageDao.getAllMessages().map { entities ->
            MessageMapper.toDomain(entities)
        }
    }

    override suspend fun getLastMessage(): Message? {
        return withContext(ioContext) {
            messageDao.getLastMessage()?.let { MessageMapper.toDomain(it) }
        }
    }

    override suspend fun saveMessage(message: Message) {
        withContext(ioContext) {
            messageDao.insertMessage(MessageMapper.toEntity(message))
        }
    }

    override suspend fun saveMessages(messages: List<Message>) {
        withContext(ioContext) {
            // One insert runs per message, in list order. An empty list does nothing, and no
            // transaction is opened here, so a failure midway leaves earlier rows stored.
            messages.forEach { message ->
                messageDao.insertMessage(MessageMapper.toEntity(message))
            }
        }
    }

    override suspend fun deleteMessage(createdAt: LocalDateTime) {
        withContext(ioContext) {
            // For example, 1970-01-01T00:00:01 becomes 1000 ms whatever the device time zone is.
            messageDao.deleteMessage(createdAt.toInstant(TimeZone.UTC).toEpochMilliseconds())
        }
    }

    override suspend fun clearAllMessages() {
        withContext(ioContext) {
            messageDao.clearAllMessages()
        }
    }

    override suspend fun getLatestMessages(limit: Int): List<Message> {
        return withContext(ioContext) {
            messageDao.getLatestMessages(limit.toLong()).let { MessageMapper.toDomain(it) }
        }
    }

    override suspend fun getMessagesBefore(beforeCreatedAt: LocalDateTime, limit: Int): List<Message> {
        return withContext(ioContext) {
            messageDao.getMessagesBefore(beforeCreatedAt.toInstant(TimeZone.UTC).toEpochMilliseconds(), limit.toLong())
                .let { MessageMapper.toDomain(it) }
        }
    }

    override suspend fun getMessageCount(): Int {
        return withContext(ioContext) {
            messageDao.getMessageCount().toInt()
        }
    }

    // Loads a page from the server and stores messages that are not cached locally yet.
    override suspend fun fetchAndCacheFromServer(
        beforeCreatedAt: LocalDateTime?,
        limit: Int
    ): Result<List<Message>> {
        // A failed API result passes through unchanged and nothing is cached.
        return fluffyApi.getMessages(beforeCreatedAt, limit).map { dtos ->
            val messages = dtos.map { MessageMapper.toDomain(it) }
            withContext(ioContext) {
                messages.forEach { message ->
                    messageDao.insertMessageIfAbsent(MessageMapper.toEntity(message))
                }
            }
            // Returns every fetched message, including ones that were already cached.
            messages
        }
    }
}
