/*
 * Holds one stored diagnostic result row, as returned by DiagnosticResultQueries.
 */
package ru.norlera.ai.db

public data class DiagnosticResultEntity(
  public val id: String,
  public val type: String,
  public val score: Long,
  public val answers: String,
  public val createdAt: Long,
)
