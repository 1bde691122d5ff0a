package ru.norlera.ai.data.repository

import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import ru.norlera.ai.data.local.dao.DiaryEntryDao
import ru.norlera.ai.data.mappers.DiaryEntryMapper
import ru.norlera.ai.data.remote.FluffyApi
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.repository.DiaryRepository
import kotlin.coroutines.CoroutineContext

/**
 * Реализация репозитория дневника — SQLite как локальный кэш.
 *
 * **Local-first архитектура:**
 * - `getLatestEntries` / `getEntriesBefore` — всегда читают из SQLite (работают офлайн)
 * - `fetchAndCacheFromServer` — подтягивает записи с сервера и кэширует в SQLite
 * - При исчерпании кэша — можно дозагрузить с сервера
 */
class DiaryRepositoryImpl(
    private val diaryEntryDao: DiaryEntryDao,
    private val fluffyApi: FluffyApi,
    private val ioContext: CoroutineContext,
) : DiaryRepository {

    // ========== SQLite (локальный кэш) ==========

    override suspend fun getLatestEntries(limit: Int): List<DiaryEntry> = withContext(ioContext) {
        diaryEntryDao.getLatestEntries(limit.toLong()).let(DiaryEntryMapper::toDomain)
    }

    override suspend fun getEntriesBefore(beforeCreatedAt: LocalDateTime, limit: Int): List<DiaryEntry> =
        withContext(ioContext) {
            // The cursor is read as a UTC wall-clock time and turned into epoch milliseconds.
            // Paging stays correct only while stored createdAt values go through the same UTC
            // conversion.
            val epochMilli = beforeCreatedAt.toInstant(TimeZone.UTC).toEpochMilliseconds()
            diaryEntryDao.getEntriesBefore(epochMilli, limit.toLong()).let(DiaryEntryMapper::toDomain)
        }

    override suspend fun getEntry(id: String): DiaryEntry? = withContext(ioContext) {
        // Returns null when the id is not cached locally.
        diaryEntryDao.getEntryById(id)?.let(DiaryEntryMapper::toDomain)
    }

    override suspend fun saveEntry(entry: DiaryEntry) {
        withContext(ioContext) {
            diaryEntryDao.insertEntry(DiaryEntryMapper.toEntity(entry))
        }
    }

    override suspend fun saveEntries(entries: List<DiaryEntry>) {
        withContext(ioContext) {
            entries.forEach { diaryEntryDao.insertEntry(DiaryEntryMapper.toEntity(it)) }
        }
    }

    override suspend fun updateEntryText(id: String, text: String, updatedAt: LocalDateTime) {
        withContext(ioContext) {
            diaryEntryDao.updateEntryText(
                id = id,
                text = text,
                updatedAt = updatedAt.toInstant(TimeZone.UTC).toEpochMilliseconds()
            )
        }
    }

    override suspend fun deleteEntry(id: String) {
        withContext(ioContext) {
            diaryEntryDao.deleteEntry(id)
        }
    }

    override suspend fun clearAll() {
        withContext(ioContext) {
            diaryEntryDao.clearAll()
        }
    }

    // ========== Сеть (серверные операции) ==========

    /**
     * Загрузить записи с сервера и кэшировать в SQLite.
     * Подгружает записи до [beforeCreatedAt] с указанным [limit].
     */
    override suspend fun fetchAndCacheFromServer(
        beforeCreatedAt: LocalDateTime?,
        limit: Int
    ): Result<List<DiaryEntry>> {
        // The non-local return ends the call on a network error before SQLite is touched, so the
        // cache is left as it was.
        val dtos = fluffyApi.getDiaryEntries(
            beforeCreatedAt = beforeCreatedAt,
            limit = limit,
        ).getOrElse { return Result.failure(it) }

        val entries = dtos.map { DiaryEntryMapper.toDomain(it) }

        // Кэшируем в SQLite (офлайн-доступ)
        withContext(ioContext) {
            // Each entry is inserted on its own call. If one insert throws, the entries written
            // before it stay in SQLite and the whole call throws instead of returning a Result.
            entries.forEach { diaryEntryDao.insertEntry(DiaryEntryMapper.toEntity(it)) }
        }

        return Result.success(entries)
    }

    /**
     * Создать запись на сервере и сразу сохранить в SQLite.
     */
    override suspend fun createOnServer(text: String): Result<DiaryEntry> {
        val dto = fluffyApi.createDiaryEntry(text).getOrElse { return Result.failure(it) }
        val entry = DiaryEntryMapper.toDomain(dto)

        withContext(ioContext) {
            diaryEntryDao.insertEntry(DiaryEntryMapper.toEntity(entry))
        }

        return Result.success(entry)
    }

    /**
     * Обновить запись на сервере и в SQLite.
     */
    override suspend fun updateOnServer(id: String, text: String): Result<DiaryEntry> {
        val dto = fluffyApi.updateDiaryEntry(id, text).getOrElse { return Result.failure(it) }
        val entry = DiaryEntryMapper.toDomain(dto)

        withContext(ioContext) {
            diaryEntryDao.insertEntry(DiaryEntryMapper.toEntity(entry))
        }

        return Result.success(entry)
    }

    /**
     * Удалить запись на сервере.
     */
    override suspend fun deleteOnServer(id: String): Result<Unit> {
        // Only the server is changed here. The cached row stays in SQLite until deleteEntry is
        // called for the same id.
        return fluffyApi.deleteDiaryEntry(id)
    }
}
