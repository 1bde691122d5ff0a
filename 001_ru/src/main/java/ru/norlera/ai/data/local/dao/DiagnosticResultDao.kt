/*
 * Wraps the generated diagnostic result queries. List reads are returned as Flows that re-run when
 * the table changes. Single-row reads and writes run synchronously on the caller's thread, so
 * callers choose the thread.
 */
package ru.norlera.ai.data.local.dao

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import ru.norlera.ai.db.DiagnosticResultEntity
import ru.norlera.ai.db.RalnoNexDatabase

class DiagnosticResultDao(
    private val database: RalnoNexDatabase
) {
    private val queries = database.diagnosticResultQueries

    /**
     * mapToList re-executes the query on Dispatchers.Default after each change notification, so
     * every collector receives a fresh full list rather than a diff.
     */
    fun getAllDiagnosticResults(): Flow<List<DiagnosticResultEntity>> {
        return queries.getAllDiagnosticResults().asFlow().mapToList(Dispatchers.Default)
    }

    fun getDiagnosticResultsByType(type: String): Flow<List<DiagnosticResultEntity>> {
        return queries.getDiagnosticResultsByType(type).asFlow().mapToList(Dispatchers.Default)
    }

    /**
     * Returns null when no row matches; executeAsOneOrNull throws if the query yields more than
     * one row.
     */
    fun getLastDiagnosticResultByType(type: String): DiagnosticResultEntity? {
        return queries.getLastDiagnosticResultByType(type).executeAsOneOrNull()
    }

    /**
     * Values are passed by position and must follow the insert statement's parameter order.
     */
    fun insertDiagnosticResult(entity: DiagnosticResultEntity) {
        queries.insertDiagnosticResult(
            entity.id,
            entity.type,
            entity.score,
            entity.answers,
            entity.createdAt
        )
    }

    fun deleteDiagnosticResult(id: String) {
        queries.deleteDiagnosticResult(id)
    }

    fun clearAllDiagnosticResults() {
        queries.clearAllDiagnosticResults()
    }
}
