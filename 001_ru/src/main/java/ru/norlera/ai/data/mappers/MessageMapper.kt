/*
 * Converts chat messages between the database row, the DTO and the domain model, and keeps the
 * diaryEntryId link unchanged. Types are stored as enum names and timestamps as UTC epoch
 * milliseconds, the same as in the diary entry conversion.
 */
package ru.norlera.ai.data.mappers

import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import ru.norlera.ai.data.MessageDTO
import ru.norlera.ai.db.MessageEntity
import ru.norlera.ai.domain.models.Message
import ru.norlera.ai.domain.models.MessageType

internal object MessageMapper {

    fun toDomain(entity: MessageEntity): Message = with(entity) {
        Message(
            text = text,
            type = MessageType.valueOf(type),
            dateTime = Instant
                .fromEpochMilliseconds(createdAt)
                .toLocalDateTime(TimeZone.UTC),
            diaryEntryId = diaryEntryId,
        )
    }

    fun toEntity(message: Message): MessageEntity = with(message) {
        // A message without a dateTime cannot be stored, so this throws IllegalArgumentException
        // with the message in its text.
        val createdAt = requireNotNull(dateTime) {
            "Message.dateTime must be set before persisting: $this"
        }
        MessageEntity(
            text = text,
            type = type.name,
            createdAt = createdAt.toInstant(TimeZone.UTC).toEpochMilliseconds(),
            diaryEntryId = diaryEntryId,
        )
    }

    fun toDomain(entities: List<MessageEntity>): List<Message> = entities.map { toDomain(it) }

    fun toDomain(dto: MessageDTO): Message = with(dto) {
        Message(
            text = text,
            type = when (type) {
                ru.norlera.ai.data.MessageType.FROM_USER -> MessageType.FROM_USER
                ru.norlera.ai.data.MessageType.FROM_AI -> MessageType.RESPONSE_TEXT
            },
            dateTime = createdAt,
            diaryEntryId = diaryEntryId,
        )
    }
}
