/*
 * Converts diary entries between the database row, the DTO and the domain model. Row timestamps
 * are epoch milliseconds, read and written as UTC LocalDateTime values, so converting a row to the
 * domain model and back keeps the same numbers.
 */
package ru.norlera.ai.data.mappers

import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import ru.norlera.ai.data.DiaryEntryDTO
import ru.norlera.ai.db.DiaryEntryEntity
import ru.norlera.ai.domain.models.DiaryEntry

internal object DiaryEntryMapper {

    fun toDomain(entity: DiaryEntryEntity): DiaryEntry = with(entity) {
        DiaryEntry(
            id = id,
            text = text,
            createdAt = Instant.fromEpochMilliseconds(createdAt).toLocalDateTime(TimeZone.UTC),
            updatedAt = Instant.fromEpochMilliseconds(updatedAt).toLocalDateTime(TimeZone.UTC),
        )
    }

    fun toEntity(entry: DiaryEntry): DiaryEntryEntity = with(entry) {
        DiaryEntryEntity(
            id = id,
            text = text,
            createdAt = createdAt.toInstant(TimeZone.UTC).toEpochMilliseconds(),
            updatedAt = updatedAt.toInstant(TimeZone.UTC).toEpochMilliseconds(),
        )
    }

    fun toDomain(entities: List<DiaryEntryEntity>): List<DiaryEntry> = entities.map { toDomain(it) }

    fun toDomain(dto: DiaryEntryDTO): DiaryEntry = with(dto) {
        // DTO times are already LocalDateTime values, so they pass through with no zone
        // conversion.
        DiaryEntry(
            id = id,
            text = text,
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }
}
