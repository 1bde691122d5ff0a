/*
 * Bundles one user's serializable settings, and every field has a default, so a no-argument
 * instance is valid.
 */
package ru.norlera.ai.data

import kotlinx.datetime.TimeZone
import kotlinx.datetime.serializers.TimeZoneSerializer
import kotlinx.serialization.Serializable

/**
 * The time zone is written through TimeZoneSerializer; when it is absent, the system zone current
 * at construction is used.
 */
@Serializable
data class UserSettings(
    @Serializable(with = TimeZoneSerializer::class)
    val timeZone: TimeZone = TimeZone.currentSystemDefault(),
    val locale: String = "",
    val diagnosticState: DiagnosticDialogState? = null,
    val showDiagnosticsState: ShowDiagnosticsState? = null,
    val memory: UserMemory = UserMemory(),
    val soul: AssistantSoul = AssistantSoul()
)
