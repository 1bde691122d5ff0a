/*
 * Gives typed read and write access to the DiagnosticResultEntity table through a SqlDriver. Reads
 * return Query objects that run their SQL when executed and turn each cursor row into a
 * caller-chosen value via a five-argument mapper, with overloads that build DiagnosticResultEntity
 * directly. Each write executes its statement, then calls notifyQueries with the table name,
 * reaching the listeners the queries register on that name so they can re-read.
 */
package ru.norlera.ai.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement

public class DiagnosticResultQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Reads all rows, newest first; each column getter is forced non-null with !!, so a NULL value
   * would throw during mapping.
   */
  public fun <T : Any> getAllDiagnosticResults(mapper: (
    id: String,
    type: String,
    score: Long,
    answers: String,
    createdAt: Long,
  ) -> T): Query<T> = Query(-711050685, arrayOf("DiagnosticResultEntity"), driver, "DiagnosticResult.sq",
      "getAllDiagnosticResults", """
  |SELECT DiagnosticResultEntity.id, DiagnosticResultEntity.type, DiagnosticResultEntity.score, DiagnosticResultEntity.answers, DiagnosticResultEntity.createdAt FROM DiagnosticResultEntity
  |ORDER BY createdAt DESC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!
    )
  }

  public fun getAllDiagnosticResults(): Query<DiagnosticResultEntity> = getAllDiagnosticResults(::DiagnosticResultEntity)

  /**
   * Uses the same mapping as getAllDiagnosticResults but keeps only rows whose type equals the
   * given string exactly; an unknown type gives an empty result rather than an error.
   */
  public fun <T : Any> getDiagnosticResultsByType(type: String, mapper: (
    id: String,
    type: String,
    score: Long,
    answers: String,
    createdAt: Long,
  ) -> T): Query<T> = GetDiagnosticResultsByTypeQuery(type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!
    )
  }

  public fun getDiagnosticResultsByType(type: String): Query<DiagnosticResultEntity> = getDiagnosticResultsByType(type,
      ::DiagnosticResultEntity)

  /**
   * Returns at most one row: the newest result of the given type, or no row when none exists, so
   * callers must handle an empty result.
   */
  public fun <T : Any> getLastDiagnosticResultByType(type: String, mapper: (
    id: String,
    type: String,
    score: Long,
    answers: String,
    createdAt: Long,
  ) -> T): Query<T> = GetLastDiagnosticResultByTypeQuery(type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!
    )
  }

  public fun getLastDiagnosticResultByType(type: String): Query<DiagnosticResultEntity> =
      getLastDiagnosticResultByType(type, ::DiagnosticResultEntity)

  /**
   * Because of INSERT OR REPLACE, inserting with an existing id overwrites that row instead of
   * failing, so this also serves as an update.
   */
  public fun insertDiagnosticResult(
    id: String,
    type: String,
    score: Long,
    answers: String,
    createdAt: Long,
  ): QueryResult<Long> {
    val result = driver.execute(1195739262, """
        |INSERT OR REPLACE INTO DiagnosticResultEntity(id, type, score, answers, createdAt)
        |VALUES (?, ?, ?, ?, ?)
        """.trimMargin(), 5) {
          // Bind indices start at 0 and follow the placeholder order: id 0, type 1, score 2,
          // answers 3, createdAt 4; reordering these calls would store values in the wrong
          // columns.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, type)
          bindLong(parameterIndex++, score)
          bindString(parameterIndex++, answers)
          bindLong(parameterIndex++, createdAt)
        }
    // Notification runs only after the statement has executed, so listeners that re-run a query
    // see the new row.
    notifyQueries(1195739262) { emit ->
      emit("DiagnosticResultEntity")
    }
    return result
  }

  /**
   * Deletes the row with this id; a missing id deletes nothing but still notifies listeners.
   */
  public fun deleteDiagnosticResult(id: String): QueryResult<Long> {
    val result = driver.execute(-1358223504, """
        |DELETE FROM DiagnosticResultEntity
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }
    notifyQueries(-1358223504) { emit ->
      emit("DiagnosticResultEntity")
    }
    return result
  }

  /**
   * Removes every row without binding parameters, then notifies listeners like the other writes.
   */
  public fun clearAllDiagnosticResults(): QueryResult<Long> {
    val result = driver.execute(-684461062, """DELETE FROM DiagnosticResultEntity""", 0)
    notifyQueries(-684461062) { emit ->
      emit("DiagnosticResultEntity")
    }
    return result
  }

  /**
   * Keeps the bound type so each execute re-binds it; listeners key on the table name, so any
   * write to the table reaches this query.
   */
  private inner class GetDiagnosticResultsByTypeQuery<out T : Any>(
    public val type: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DiagnosticResultEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DiagnosticResultEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1391936597,
        """
    |SELECT DiagnosticResultEntity.id, DiagnosticResultEntity.type, DiagnosticResultEntity.score, DiagnosticResultEntity.answers, DiagnosticResultEntity.createdAt FROM DiagnosticResultEntity
    |WHERE type = ?
    |ORDER BY createdAt DESC
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, type)
    }

    override fun toString(): String = "DiagnosticResult.sq:getDiagnosticResultsByType"
  }

  private inner class GetLastDiagnosticResultByTypeQuery<out T : Any>(
    public val type: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DiagnosticResultEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DiagnosticResultEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-597595648,
        """
    |SELECT DiagnosticResultEntity.id, DiagnosticResultEntity.type, DiagnosticResultEntity.score, DiagnosticResultEntity.answers, DiagnosticResultEntity.createdAt FROM DiagnosticResultEntity
    |WHERE type = ?
    |ORDER BY createdAt DESC
    |LIMIT 1
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, type)
    }

    override fun toString(): String = "DiagnosticResult.sq:getLastDiagnosticResultByType"
  }
}
