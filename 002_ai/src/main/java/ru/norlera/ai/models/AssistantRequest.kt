/*
 * Serializable request carrying one command string, its only field.
 */
package ru.norlera.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class AssistantRequest(val command: String)
