/*
 * Serializable button data: display text, a Command, string metadata defaulting to empty, and an
 * optional sendText.
 */
package ru.norlera.ai.domain.models

import kotlinx.serialization.Serializable

@Serializable
data class MessageButton(
    val text: String,
    val command: Command,
    val metadata: Map<String, String> = emptyMap(),
    val sendText: String? = null,
)
