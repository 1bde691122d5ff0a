package ru.norlera.ai.root.main

import androidx.compose.runtime.internal.StabilityInferred
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.value.MutableValue
import ru.norlera.ai.domain.models.DiaryEntry
import ru.norlera.ai.domain.repository.DiaryRepository
import ru.norlera.ai.shared.base.BaseComponent

@StabilityInferred(parameters = 0)
class MainComponent(
    componentContext: ComponentContext,
    private val diaryRepository: DiaryRepository
) : BaseComponent<Main.State, Main.Intent>(componentContext), Main {

    private val _diaryEntries = MutableValue<List<DiaryEntry>>(emptyList())
    /**
     * Синхронизирует локальные оффлайн-записи дневника на сервер.
     */
    private suspend fun syncPendingDiaryEntries() {
        val localEntries = _diaryEntries.value.filter { it.isLocal }
        for (localEntry in localEntries) {
            // Skips the entry currently being edited, so a half-finished draft is not uploaded.
            if (state.value.editingDiaryEntryId == localEntry.id) continue

            // On success the local entry is swapped for the server copy in storage and in the
            // list, which is re-sorted newest first.
            diaryRepository.createOnServer(localEntry.text).fold(
                onSuccess = { savedEntry ->
                    diaryRepository.deleteEntry(localEntry.id)
                    diaryRepository.saveEntry(savedEntry)
                    _diaryEntries.value = _diaryEntries.value
                        .map { entry -> if (entry.id == localEntry.id) savedEntry else entry }
                        .sortedByDescending { it.date }
                },
                onFailure = { error ->
                    logger.e("[MainComponent] Diary pending sync failed: ${error.message}")
                }
            )
        }
    }

    /**
     * Удаляет запись дневника локально и на сервере.
     */
    private suspend fun deleteDiaryEntry(entryId: String) {
        // Falls back to storage when the entry is not in the list; unknown ids are ignored.
        val entry = _diaryEntries.value.firstOrNull { it.id == entryId }
            ?: diaryRepository.getEntry(entryId)
            ?: return

        // Removed from memory and storage before the server call, so the list updates at once; a
        // failed delete below puts it back.
        _diaryEntries.value = _diaryEntries.value.filterNot { it.id == entryId }
        diaryRepository.deleteEntry(entryId)

        if (state.value.editingDiaryEntryId == entryId) {
            updateState { it.copy(editingDiaryEntryId = null, diaryDraftText = "") }
        }

        // Local entries never reached the server, so there is nothing to delete there.
        if (entry.isLocal) {
            return
        }

        // On server failure the entry is restored locally
        diaryRepository.deleteOnServer(entryId).onFailure { error ->
            logger.e("[MainComponent] Diary entry delete failed: ${error.message}")
            diaryRepository.saveEntry(entry)
            // Guards against a duplicate if the entry was re-added to the list while the server
            // call was pending.
            if (_diaryEntries.value.none { it.id == entry.id }) {
                _diaryEntries.value = (_diaryEntries.value + entry).sortedByDescending { it.date }
            }
        }
    }

    private suspend fun openDiaryEntry(entryId: String) {
        // Opening is ignored unless the assistant is idle.
        if (state.value.assistantState != Main.AssistantState.Idle) {
            return
        }

        val entry = _diaryEntries.value.firstOrNull { it.id == entryId }
            ?: diaryRepository.getEntry(entryId)
            ?: return

        updateState {
            it.copy(
                diaryOpen = false,
                editingDiaryEntryId = entry.id,
                diaryDraftText = entry.text,
                chatOpen = true
            )
        }
    }
}
