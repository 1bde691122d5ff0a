/*
 * Backs the RalnoNexDatabase interface with a SqlDelight transacter over one SqlDriver. It exposes
 * the three query groups and the schema that creates the message, diary and diagnostic tables. The
 * KClass extensions are the entry points: getSchema hands out Schema for creating or versioning a
 * file, and newInstance wraps a driver. Every query object and the transacter share that one
 * driver, so a transaction covers all three tables.
 */
package ru.norlera.ai.db.composeApp

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import kotlin.reflect.KClass
import ru.norlera.ai.db.DiagnosticResultQueries
import ru.norlera.ai.db.DiaryEntryQueries
import ru.norlera.ai.db.MessageQueries
import ru.norlera.ai.db.RalnoNexDatabase

internal fun KClass<RalnoNexDatabase>.getSchema(): SqlSchema<QueryResult.Value<Unit>> = RalnoNexDatabaseImpl.Schema

/**
 * A new wrapper is made on each call. Two instances on the same driver share its connection, not
 * their query objects.
 */
internal fun KClass<RalnoNexDatabase>.newInstance(driver: SqlDriver): RalnoNexDatabase = RalnoNexDatabaseImpl(driver)

private class RalnoNexDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), RalnoNexDatabase {
  // All three query groups are built eagerly in the constructor from the same driver that the
  // transacter uses.
  override val diagnosticResultQueries: DiagnosticResultQueries = DiagnosticResultQueries(driver)

  override val diaryEntryQueries: DiaryEntryQueries = DiaryEntryQueries(driver)

  override val messageQueries: MessageQueries = MessageQueries(driver)

  object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 1

    /**
     * createdAt is the message key (INTEGER PRIMARY KEY): the OR IGNORE / OR REPLACE inserts and
     * deleteMessage rely on it. Diary and diagnostic rows are keyed by id.
     */
    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // A null identifier and zero parameters run the DDL once, without caching a prepared
      // statement.
      driver.execute(null, """
          |CREATE TABLE MessageEntity (
          |  text TEXT NOT NULL,
          |  type TEXT NOT NULL,
          |  createdAt INTEGER PRIMARY KEY,
          |  diaryEntryId TEXT
          |)
          """.trimMargin(), 0)
      // Both timestamps are NOT NULL INTEGER columns, unlike MessageEntity.createdAt, which is the
      // table's key.
      driver.execute(null, """
          |CREATE TABLE DiaryEntryEntity (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  text TEXT NOT NULL,
          |  createdAt INTEGER NOT NULL,
          |  updatedAt INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      // answers is a single TEXT column, so whatever answer list is saved must be turned into one
      // string first.
      driver.execute(null, """
          |CREATE TABLE DiagnosticResultEntity (
          |  id TEXT NOT NULL PRIMARY KEY,
          |  type TEXT NOT NULL,
          |  score INTEGER NOT NULL,
          |  answers TEXT NOT NULL,
          |  createdAt INTEGER NOT NULL
          |)
          """.trimMargin(), 0)
      return QueryResult.Unit
    }

    /**
     * Version 1 is the first tracked schema, so there is no migration step yet.
     */
    override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
