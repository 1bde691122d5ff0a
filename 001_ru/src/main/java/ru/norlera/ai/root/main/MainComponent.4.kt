package ru.norlera.ai.root.main

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.MutableValue
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.repository.DiaryRepository
import ru.norlera.ai.shared.base.BaseComponent

class MainComponent(
    componentContext: ComponentContext,
    internal val diaryRepository: DiaryRepository,
) :
    BaseComponent<Main.State, Main.Intent>(componentContext, Main.State()),
    Main {

    // ── Diary section ─────────────────────────────────────────────────────────

    internal val _diaryEntries = MutableValue<List<DiaryEntry>>(emptyList())

    // Guards against overlapping diary reloads
    private var isDiarySyncing = false

    suspend fun loadDiaryEntries() {
        if (isDiarySyncing) return
        isDiarySyncing = true
        try {
            // Cached entries are shown before the network round trip.
            val cached = diaryRepository.getLatestEntries(DIARY_PAGE_SIZE)
            _diaryEntries.value = cached
            updateState { copy(isDiaryLoaded = true) }

            syncPendingDiaryEntries()

            diaryRepository.fetchAndCacheFromServer(null, limit = DIARY_PAGE_SIZE)
                .onSuccess { fresh ->
                    _diaryEntries.value = diaryRepository.getLatestEntries(DIARY_PAGE_SIZE)
                    updateState { copy(isDiaryLoaded = true, hasMoreDiary = fresh.size >= DIARY_PAGE_SIZE) }
                }
                .onFailure { e ->
                    logger.e("[MainComponent] Diary sync failed: ${e.message}")
                }
        } finally {
            // Reset in finally so a failure or cancellation does not block later reloads.
            isDiarySyncing = false
        }
    }

    private suspend fun loadMoreDiaryEntries() {
        if (!state.value.isDiaryLoaded || state.value.isLoadingMoreDiary || !state.value.hasMoreDiary) return
        // Entries are kept newest first, so the last entry's createdAt is the paging cursor. An
        // empty list stops paging.
        val cursor = _diaryEntries.value.lastOrNull()?.createdAt ?: return
        updateState { copy(isLoadingMoreDiary = true) }
        val fetchResult = diaryRepository.fetchAndCacheFromServer(beforeDate = cursor, limit = DIARY_PAGE_SIZE)
        val olderList = runCatching {
            diaryRepository.getEntriesBefore(cursor, DIARY_PAGE_SIZE)
        }.getOrElse { emptyList() }
        if (olderList.isNotEmpty()) {
            // Entries before the cursor can repeat ones already shown, so duplicates are dropped
            // by id.
            val existingIds = _diaryEntries.value.mapTo(HashSet()) { it.id }
            _diaryEntries.value = _diaryEntries.value + olderList.filter { it.id !in existingIds }
        }
        // If the server fetch failed, hasMoreDiary keeps its previous value. A full page of 30
        // means more may exist.
        updateState {
            copy(
                isLoadingMoreDiary = false,
                hasMoreDiary = fetchResult.getOrNull()?.let { it.size >= DIARY_PAGE_SIZE } ?: hasMoreDiary,
            )
        }
    }

    suspend fun createDiaryEntry(text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return

        val now = nowUtc()
        val localEntry = DiaryEntry(
            id = newLocalDiaryId(),
            text = trimmed,
            createdAt = now,
            updatedAt = now,
        )

        _diaryEntries.value = listOf(localEntry) + _diaryEntries.value
        diaryRepository.saveEntry(localEntry)

        diaryRepository.createOnServer(trimmed)
            .onSuccess { saved ->
                diaryRepository.deleteEntry(localEntry.id)
                diaryRepository.saveEntry(saved)
                // The server copy may carry a different createdAt, so the list is re-sorted newest
                // first.
                _diaryEntries.value = _diaryEntries.value
                    .map { if (it.id == localEntry.id) saved else it }
                    .sortedByDescending { it.createdAt }
            }
            .onFailure { e -> logger.e("[MainComponent] Diary entry create failed: ${e.message}") }
    }

    companion object {
        private const val DIARY_PAGE_SIZE = 30
    }
}
