/*
 * Converts between stored diagnostic entities from the DAO and the domain DTOs. Reads return DAO
 * flows remapped to DTO lists, and writes convert each DTO to an entity inside the injected
 * ioContext. Timestamps are stored as epoch milliseconds and interpreted in UTC in both
 * directions, so a saved local date-time reads back unchanged.
 */
package ru.norlera.ai.data.repository

import kotlin.coroutines.CoroutineContext
import kotlin.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import ru.norlera.ai.data.DiagnosticResultDTO
import ru.norlera.ai.data.local.dao.DiagnosticResultDao
import ru.norlera.ai.db.DiagnosticResultEntity
import ru.norlera.ai.domain.repository.DiagnosticResultRepository

internal class DiagnosticResultRepositoryImpl(
    private val diagnosticResultDao: DiagnosticResultDao,
    private val ioContext: CoroutineContext,
) : DiagnosticResultRepository {

    /**
     * The whole list is remapped on every DAO emission, and entries that fail conversion are
     * dropped, so the result can hold fewer items than the table.
     */
    override fun getAllResults(): Flow<List<DiagnosticResultDTO>> =
        diagnosticResultDao
            .getAllDiagnosticResults()
            .map { list -> list.mapNotNull { it.toDto() } }

    override fun getResultsByType(type: String): Flow<List<DiagnosticResultDTO>> =
        diagnosticResultDao
            .getDiagnosticResultsByType(type)
            .map { list -> list.mapNotNull { it.toDto() } }

    /**
     * Not suspend and not moved to ioContext, so this and clearAllResults run the DAO call on the
     * caller's thread.
     */
    override fun getLastResultByType(type: String): DiagnosticResultDTO? =
        diagnosticResultDao.getLastDiagnosticResultByType(type)?.toDto()

    override suspend fun saveResult(result: DiagnosticResultDTO) {
        withContext(ioContext) {
            diagnosticResultDao.insertDiagnosticResult(result.toEntity())
        }
    }

    /**
     * All inserts share one context switch; if one throws, the items after it are not inserted.
     */
    override suspend fun saveResults(results: List<DiagnosticResultDTO>) {
        withContext(ioContext) {
            results.forEach { result ->
                diagnosticResultDao.insertDiagnosticResult(result.toEntity())
            }
        }
    }

    override fun clearAllResults() {
        diagnosticResultDao.clearAllDiagnosticResults()
    }

    // Entities whose timestamp cannot be converted are skipped
    @Suppress("SwallowedException")
    private fun DiagnosticResultEntity.toDto(): DiagnosticResultDTO? {
        // For example, 0 ms becomes 1970-01-01T00:00.
        val createdAtDateTime =
            runCatching {
                Instant
                    .fromEpochMilliseconds(createdAt)
                    .toLocalDateTime(TimeZone.UTC)
            }.getOrNull() ?: return null
        // The entity has no user id, so userId gets a fixed literal; the Long score is narrowed
        // with toInt, which wraps values outside Int range.
        return DiagnosticResultDTO(
            id = id,
            userId = "", // локально можно не хранить
            type = type,
            score = score.toInt(),
            answers = answers,
            createdAt = createdAtDateTime,
        )
    }

    /**
     * Converting at UTC mirrors toDto; any sub-millisecond part of createdAt is dropped.
     */
    private fun DiagnosticResultDTO.toEntity(): DiagnosticResultEntity =
        DiagnosticResultEntity(
            id = id,
            type = type,
            score = score.toLong(),
            answers = answers,
            createdAt = createdAt.toInstant(TimeZone.UTC).toEpochMilliseconds(),
        )
}
