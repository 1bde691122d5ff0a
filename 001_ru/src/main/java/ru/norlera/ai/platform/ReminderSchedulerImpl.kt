package ru.norlera.ai.platform

import ru.norlera.ai.models.ReminderDTO

/**
 * All three methods return at once and ignore their arguments.
 */
class ReminderSchedulerImpl : ReminderScheduler {
    override suspend fun syncReminders(reminders: List<ReminderDTO>) {
        // Desktop implementation is stubbed
    }

    override suspend fun syncFromServer() {
        // Desktop implementation is stubbed
    }

    override suspend fun updateAssistantName(name: String) {
        // Desktop implementation is stubbed
    }
}
