package ru.norlera.ai.root.main

/**
 * Re-sync reminders when the app comes to the foreground
 */
private suspend fun MainComponent.resyncRemindersOnResume() {
    // any failure is only logged, so resuming never fails on re-sync
    runCatching {
        reminderScheduler.syncFromServer()
    }.onFailure { e ->
        logger.e("[MainComponent] Reminder re-sync on resume failed: ${e.message}")
    }
}
