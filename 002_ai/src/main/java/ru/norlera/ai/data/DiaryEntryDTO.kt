/*
 * Serializable diary entry record: an id, its text, and creation and update local date-times.
 */
package ru.norlera.ai.data

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class DiaryEntryDTO(
    val id: String,
    val text: String,
    val createdAt: LocalDateTime,
    val updatedAt: LocalDateTime,
)
