package ru.norlera.ai.data.mappers

import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import ru.norlera.ai.data.DiaryEntryDTO
import ru.norlera.ai.db.DiaryEntryEntity
import ru.norlera.ai.domain.models.DiaryEntry

internal object DiaryEntryMapper {

    /**
     * Millis are read as UTC wall time, matching toEntity, so a round trip keeps the value: 0 maps
     * to 1970-01-01T00:00 and back.
     */
    fun DiaryEntryEntity.toDomain(): DiaryEntry {
        return DiaryEntry(
            id = id,
            text = text,
            createdAt = Instant.fromEpochMilliseconds(createdAt).toLocalDateTime(TimeZone.UTC),
            updatedAt = Instant.fromEpochMilliseconds(updatedAt).toLocalDateTime(TimeZone.UTC),
        )
    }

    fun DiaryEntry.toEntity(): DiaryEntryEntity {
        return DiaryEntryEntity(
            id = id,
            text = text,
            createdAt = createdAt.toInstant(TimeZone.UTC).toEpochMilliseconds(),
            updatedAt = updatedAt.toInstant(TimeZone.UTC).toEpochMilliseconds(),
        )
    }

    fun List<DiaryEntryEntity>.toDomain(): List<DiaryEntry> = map { it.toDomain() }

    /**
     * DTO times are already LocalDateTime and are copied without zone conversion.
     */
    fun DiaryEntryDTO.toDomain(): DiaryEntry {
        return DiaryEntry(
            id = id,
            text = text,
            createdAt = createdAt,
            updatedAt = updatedAt,
        )
    }
}
