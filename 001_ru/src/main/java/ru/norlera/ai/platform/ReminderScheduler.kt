/*
 * Defines how platform reminder scheduling is kept in step with reminder lists, server data and
 * the assistant name.
 */
package ru.norlera.ai.platform

import ru.norlera.ai.models.ReminderDTO

interface ReminderScheduler {
    suspend fun syncReminders(reminders: List<ReminderDTO>)
    suspend fun syncFromServer()
    suspend fun updateAssistantName(name: String)
}
