/*
 * Serializable record of a text excerpt with its filename, optional section and similarity score.
 */
package ru.norlera.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class AssistantContext(
    val filename: String,
    val section: String? = null,
    val text: String,
    val similarity: Double,
)
