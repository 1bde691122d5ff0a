/*
 * Defines the set of actions, each variant carrying only its own payload fields, as one
 * serializable sealed hierarchy. Because the interface is sealed and every variant is
 * @Serializable, kotlinx.serialization can encode and decode any variant polymorphically.
 */
package ru.norlera.ai.models

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
sealed interface ClientAction {
    /**
     * diaryEntryId defaults to null, so decoded input may leave it out.
     */
    @Serializable
    data class Respond(
        val respond: String,
        val diaryEntryId: String? = null
    ) : ClientAction

    /**
     * createdAt is a zone-less LocalDateTime.
     */
    @Serializable
    data class AskChoice(
        val fullText: String,
        val shortText: String,
        val choices: List<String>,
        val createdAt: LocalDateTime
    ) : ClientAction

    @Serializable
    data class AskActivity(
        val fullText: String,
        val shortText: String,
        val createdAt: LocalDateTime
    ) : ClientAction

    /**
     * Same fields as AskChoice plus farPoleLabel.
     */
    @Serializable
    data class AskPolarChoice(
        val fullText: String,
        val shortText: String,
        val choices: List<String>,
        val farPoleLabel: String,
        val createdAt: LocalDateTime
    ) : ClientAction

    @Serializable
    data class StartDiagnostic(
        val diagnosticType: String
    ) : ClientAction

    /**
     * answers defaults to an empty string when absent; score is stored as given with no range
     * check.
     */
    @Serializable
    data class SaveDiagnostic(
        val diagnosticType: String,
        val score: Int,
        val answers: String = ""
    ) : ClientAction
    
    /**
     * Carries the whole reminder list in one action.
     */
    @Serializable
    data class SyncReminders(
        val reminders: List<ReminderDTO>
    ) : ClientAction
    @Serializable
    data class ChangeUiColor(val colorHex: String) : ClientAction

    @Serializable
    data class ChangeFontSize(val size: String) : ClientAction

    @Serializable
    data class ChangeTheme(val theme: String) : ClientAction

    @Serializable
    data class ChangeCornerRadius(val radius: String) : ClientAction
    /**
     * As a data object, Logout is a single instance with no fields.
     */
    @Serializable
    data object Logout : ClientAction
    @Serializable
    data class Feedback(val feedbackText: String) : ClientAction
    @Serializable
    data class SetAssistantName(val name: String) : ClientAction
}
