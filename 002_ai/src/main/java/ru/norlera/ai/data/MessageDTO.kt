/*
 * Serializable chat message tagged with its sender; diaryEntryId defaults to null, so decoded
 * input may omit it.
 */
package ru.norlera.ai.data

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class MessageDTO(
    val text: String,
    val type: MessageType,
    val createdAt: LocalDateTime,
    val diaryEntryId: String? = null,
)
