package ru.norlera.ai.root.main

/**
 * saves current diary entry
 */
private suspend fun MainComponent.persistCurrentDiaryEntry() {
    saveCurrentDiaryEntry(true)
}
