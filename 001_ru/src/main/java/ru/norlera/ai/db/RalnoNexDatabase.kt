/*
 * SQLDelight database entry point that exposes three query objects and, as a Transacter, can group
 * their calls in transactions.
 */
package ru.norlera.ai.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import ru.norlera.ai.db.composeApp.getSchema
import ru.norlera.ai.db.composeApp.newInstance

public interface RalnoNexDatabase : Transacter {
  public val diagnosticResultQueries: DiagnosticResultQueries

  public val diaryEntryQueries: DiaryEntryQueries

  public val messageQueries: MessageQueries

  public companion object {
    /**
     * The getter calls getSchema on every access instead of storing a value.
     */
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = RalnoNexDatabase::class.getSchema()

    /**
     * Lets callers write RalnoNexDatabase(driver), handing construction to the newInstance
     * extension.
     */
    public operator fun invoke(driver: SqlDriver): RalnoNexDatabase = RalnoNexDatabase::class.newInstance(driver)
  }
}
