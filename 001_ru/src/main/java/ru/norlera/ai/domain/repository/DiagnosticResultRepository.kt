/*
 * Declares storage for DiagnosticResultDTO records, offering Flow queries for all results or one
 * type, suspending saves, and a synchronous lookup and clear.
 */
package ru.norlera.ai.domain.repository

import kotlinx.coroutines.flow.Flow
import ru.norlera.ai.data.DiagnosticResultDTO

interface DiagnosticResultRepository {
    fun getAllResults(): Flow<List<DiagnosticResultDTO>>

    fun getResultsByType(type: String): Flow<List<DiagnosticResultDTO>>

    /**
     * This is neither suspending nor a Flow, so it returns one nullable result directly.
     */
    fun getLastResultByType(type: String): DiagnosticResultDTO?

    suspend fun saveResult(result: DiagnosticResultDTO)

    suspend fun saveResults(results: List<DiagnosticResultDTO>)

    fun clearAllResults()
}
