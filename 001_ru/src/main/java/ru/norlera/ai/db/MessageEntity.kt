/*
 * Immutable message row whose diaryEntryId may be null, so a message need not belong to a diary
 * entry.
 */
package ru.norlera.ai.db

public data class MessageEntity(
  public val text: String,
  public val type: String,
  public val createdAt: Long,
  public val diaryEntryId: String?,
)
