/*
 * Declares diary entry storage in two halves: local methods page entries by creation time and edit
 * them by id, while server methods return Result. fetchAndCacheFromServer takes a nullable cursor,
 * so the first page can be requested without one.
 */
package ru.norlera.ai.domain.repository

import kotlinx.datetime.LocalDateTime
import ru.norlera.ai.domain.models.DiaryEntry

interface DiaryRepository {
    // Локальное хранилище
    suspend fun getLatestEntries(limit: Int): List<DiaryEntry>

    /**
     * This is the paging cursor: pass a creation time to get up to limit entries before it.
     */
    suspend fun getEntriesBefore(
        beforeCreatedAt: LocalDateTime,
        limit: Int,
    ): List<DiaryEntry>

    suspend fun getEntry(id: String): DiaryEntry?

    suspend fun saveEntry(entry: DiaryEntry)

    suspend fun saveEntries(entries: List<DiaryEntry>)

    /**
     * The caller supplies updatedAt, so the timestamp is not chosen by this contract.
     */
    suspend fun updateEntryText(
        id: String,
        text: String,
        updatedAt: LocalDateTime,
    )

    suspend fun deleteEntry(id: String)

    suspend fun clearAll()

    // Удалённое хранилище
    suspend fun fetchAndCacheFromServer(
        beforeCreatedAt: LocalDateTime?,
        limit: Int,
    ): Result<List<DiaryEntry>>

    /**
     * Only the text is passed, and the resulting DiaryEntry comes back inside Result.
     */
    suspend fun createOnServer(text: String): Result<DiaryEntry>

    suspend fun updateOnServer(
        id: String,
        text: String,
    ): Result<DiaryEntry>

    suspend fun deleteOnServer(id: String): Result<Unit>
}
