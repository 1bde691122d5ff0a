/*
 * Holds one diary entry's identifier, text and creation and update timestamps as an immutable
 * value compared by all four fields.
 */
package ru.norlera.ai.db

data class DiaryEntryEntity(
    val id: String,
    val text: String,
    val createdAt: Long,
    val updatedAt: Long,
)
