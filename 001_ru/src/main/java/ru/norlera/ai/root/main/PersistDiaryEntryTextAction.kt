package ru.norlera.ai.root.main

import ru.norlera.ai.domain.models.DiaryEntry

private class PersistDiaryEntryTextAction(
    private val entry: DiaryEntry,
    private val component: MainComponent,
    private val text: String,
) {

    suspend operator fun invoke() {
        if (entry.isLocal()) {
            // A local draft has no server id, so it is created on the server instead of updated.
            // The list is re-sorted because the server entry brings its own createdAt.
            component.diaryRepository.createOnServer(text).fold(
                onSuccess = { server ->
                    // The local draft is replaced by the entry the server created
                    component.diaryRepository.deleteEntry(entry.id)
                    component.diaryRepository.saveEntry(server)
                    component._diaryEntries.value = replaceEntry(server).sortedByDescending { it.createdAt }
                    if (component.state.value.editingDiaryEntryId == entry.id) {
                        // Keeps the editor on the same entry after its id changes from the local
                        // one to the server one.
                        component.updateState { state -> state.copy(editingDiaryEntryId = server.id) }
                    }
                },
                onFailure = { throwable ->
                    component.logger.e("[MainComponent] Diary entry create failed: ${throwable.message}")
                },
            )
        } else {
            // An update keeps the list order as is. Any failure is only logged, and the list is
            // left unchanged.
            component.diaryRepository.updateOnServer(entry.id, text).fold(
                onSuccess = { server ->
                    component.diaryRepository.saveEntry(server)
                    component._diaryEntries.value = replaceEntry(server)
                },
                onFailure = { throwable ->
                    component.logger.e("[MainComponent] Diary entry update failed: ${throwable.message}")
                },
            )
        }
    }

    /**
     * Puts the server entry at the old entry's position. If no id matches, the list comes back
     * unchanged.
     */
    private fun replaceEntry(server: DiaryEntry): List<DiaryEntry> =
        component._diaryEntries.value.map { if (it.id == entry.id) server else it }
}
