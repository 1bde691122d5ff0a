package ru.norlera.ai.root.main

/**
 * load diary entries list
 */
private suspend fun MainComponent.startDiaryEntriesLoad() {
    loadDiaryEntries()
}
