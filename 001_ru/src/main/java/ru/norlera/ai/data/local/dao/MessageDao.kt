/*
 * Wraps the generated chat message queries. It exposes the full history as a Flow, one-shot paged
 * and counted reads, and inserts and deletes. No id is passed on insert, and deletion is keyed by
 * createdAt. A message can reference a diary entry through diaryEntryId.
 */
package ru.norlera.ai.data.local.dao

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import ru.norlera.ai.db.RalnoNexDatabase
import ru.norlera.ai.db.MessageEntity

class MessageDao(
    private val database: RalnoNexDatabase
) {
    private val queries = database.messageQueries

    fun getAllMessages(): Flow<List<MessageEntity>> =
        queries.getAllMessages().asFlow().mapToList(Dispatchers.Default)

    fun getLastMessage(): MessageEntity? = queries.getLastMessage().executeAsOneOrNull()

    fun insertMessage(message: MessageEntity) {
        queries.insertMessage(
            message.text,
            message.type,
            message.createdAt,
            message.diaryEntryId
        )
    }

    /**
     * Takes the same columns as insertMessage. Whether a row already counts as present is decided
     * by the insertMessageIfAbsent statement, not by this method.
     */
    fun insertMessageIfAbsent(message: MessageEntity) {
        queries.insertMessageIfAbsent(
            message.text,
            message.type,
            message.createdAt,
            message.diaryEntryId
        )
    }

    fun deleteMessage(createdAt: Long) {
        queries.deleteMessage(createdAt)
    }

    fun clearAllMessages() {
        queries.clearAllMessages()
    }

    fun getLatestMessages(limit: Long): kotlin.collections.List<MessageEntity> =
        queries.getLatestMessages(limit).executeAsList()

    /**
     * Pass the createdAt of the last message already loaded to fetch up to limit messages before
     * it.
     */
    fun getMessagesBefore(beforeCreatedAt: Long, limit: Long): kotlin.collections.List<MessageEntity> =
        queries.getMessagesBefore(beforeCreatedAt, limit).executeAsList()

    /**
     * executeAsOne expects exactly one result row and throws otherwise.
     */
    fun getMessageCount(): Long = queries.getMessageCount().executeAsOne()
}
