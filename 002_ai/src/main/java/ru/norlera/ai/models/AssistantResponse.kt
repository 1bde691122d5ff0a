/*
 * Serializable reply pairing a response string with its list of AssistantContext entries.
 */
package ru.norlera.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class AssistantResponse(
    val response: String,
    val context: List<AssistantContext>,
)
