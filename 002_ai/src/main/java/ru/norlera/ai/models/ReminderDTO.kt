/*
 * Holds one user's reminder for kotlinx serialization; messages, tapAction and isActive take their
 * defaults when absent from the input.
 */
package ru.norlera.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class ReminderDTO(
    val id: String,
    val userId: String,
    val schedule: ReminderSchedule,
    val message: String,
    val messages: List<String> = emptyList(),
    val tapAction: ReminderTapAction = ReminderTapAction.OpenChat,
    val isActive: Boolean = true,
    val createdAt: String
)
