package ru.norlera.ai.root.main

/**
 * saves current diary entry
 */
private suspend fun MainComponent.persistCurrentDiaryEntryAgain() {
    saveCurrentDiaryEntry(true)
}
