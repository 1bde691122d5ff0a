/*
 * Wraps the generated diary entry queries. It offers one observable list of all entries, one-shot
 * paged reads that callers repeat themselves, and single-row inserts, updates and deletes.
 */
package ru.norlera.ai.data.local.dao

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import ru.norlera.ai.db.DiaryEntryEntity
import ru.norlera.ai.db.RalnoNexDatabase

class DiaryEntryDao(
    private val database: RalnoNexDatabase
) {
    private val queries = database.diaryEntryQueries

    fun getAllEntries(): Flow<List<DiaryEntryEntity>> =
        queries.getAllDiaryEntries().asFlow().mapToList(Dispatchers.Default)

    /**
     * Runs once; unlike getAllEntries it is not re-run on table changes, so callers must query
     * again to see new rows.
     */
    fun getLatestEntries(limit: Long): kotlin.collections.List<DiaryEntryEntity> =
        queries.getLatestDiaryEntries(limit).executeAsList()

    /**
     * Cursor-style paging: pass the createdAt of the last entry already loaded to fetch up to
     * limit entries before that timestamp, instead of using an offset.
     */
    fun getEntriesBefore(beforeCreatedAt: Long, limit: Long): kotlin.collections.List<DiaryEntryEntity> =
        queries.getDiaryEntriesBefore(beforeCreatedAt, limit).executeAsList()

    fun getEntryById(id: String): DiaryEntryEntity? =
        queries.getDiaryEntryById(id).executeAsOneOrNull()

    fun insertEntry(entry: DiaryEntryEntity) {
        queries.insertDiaryEntry(
            entry.id,
            entry.text,
            entry.createdAt,
            entry.updatedAt
        )
    }

    /**
     * The generated call takes text, updatedAt, then id, which differs from this method's
     * parameter order.
     */
    fun updateEntryText(id: String, text: String, updatedAt: Long) {
        queries.updateDiaryEntryText(text, updatedAt, id)
    }

    fun deleteEntry(id: String) {
        queries.deleteDiaryEntry(id)
    }

    fun clearAll() {
        queries.clearAllDiaryEntries()
    }
}
