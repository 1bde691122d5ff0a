/*
 * Wraps a SqlDriver with typed SQL over the DiaryEntryEntity table: an upsert, a text update, two
 * deletes and four reads. Each write runs through driver.execute and then calls notifyQueries for
 * the table, which makes listening Query objects re-run. Each read returns a Query whose cursor
 * columns 0 to 3 go to a caller-supplied mapper, with an overload that builds DiaryEntryEntity
 * directly. The parameterized reads are inner classes that listen on the same table name, so any
 * write here invalidates every read.
 */
package ru.norlera.ai.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Inherits transaction support and notifyQueries from TransacterImpl, which uses the same driver
 * as the statements below.
 */
class DiaryEntryQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * With OR REPLACE, SQLite deletes any existing row that conflicts on a uniqueness constraint and
   * inserts this one, so saving an entry twice does not fail.
   */
  public fun insertDiaryEntry(
    id: String,
    text: String,
    createdAt: Long,
    updatedAt: Long,
  ): QueryResult<Long> {
    val result = driver.execute(-722133164, """
        |INSERT OR REPLACE INTO DiaryEntryEntity(id, text, createdAt, updatedAt)
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          // Bind order must match the placeholder order in the SQL; swapping two binds would store
          // values in the wrong columns without any error.
          var parameterIndex = 0
          bindString(parameterIndex++, id)
          bindString(parameterIndex++, text)
          bindLong(parameterIndex++, createdAt)
          bindLong(parameterIndex++, updatedAt)
        }
    // Without this call, Query objects listening on DiaryEntryEntity would keep showing stale rows
    // after the insert.
    notifyQueries(-722133164) { emit ->
      emit("DiaryEntryEntity")
    }
    return result
  }

  /**
   * Orders newest first, and id DESC breaks ties so entries sharing a createdAt always come back
   * in the same order. Each getter uses !!, so a NULL in any column throws while mapping.
   */
  public fun <T : Any> getAllDiaryEntries(mapper: (
    id: String,
    text: String,
    createdAt: Long,
    updatedAt: Long,
  ) -> T): Query<T> = Query(-1938171996, arrayOf("DiaryEntryEntity"), driver, "DiaryEntry.sq",
      "getAllDiaryEntries", """
  |SELECT DiaryEntryEntity.id, DiaryEntryEntity.text, DiaryEntryEntity.createdAt, DiaryEntryEntity.updatedAt FROM DiaryEntryEntity
  |ORDER BY createdAt DESC, id DESC
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  /**
   * Same query as the mapper overload, with each row mapped straight to DiaryEntryEntity.
   */
  public fun getAllDiaryEntries(): Query<DiaryEntryEntity> = getAllDiaryEntries { id, text,
      createdAt, updatedAt ->
    DiaryEntryEntity(
      id,
      text,
      createdAt,
      updatedAt
    )
  }

  /**
   * Returns the newest value rows; with value 0 the result is empty, and in SQLite a negative
   * LIMIT means no limit.
   */
  public fun <T : Any> getLatestDiaryEntries(value: Long, mapper: (
    id: String,
    text: String,
    createdAt: Long,
    updatedAt: Long,
  ) -> T): Query<T> = GetLatestDiaryEntriesQuery(value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  public fun getLatestDiaryEntries(value_: Long): Query<DiaryEntryEntity> =
      getLatestDiaryEntries(value_) { id, text, createdAt, updatedAt ->
    DiaryEntryEntity(
      id,
      text,
      createdAt,
      updatedAt
    )
  }

  /**
   * Reads the page that comes before a cutoff. For example, beforeCreatedAt 500 with limit 20
   * yields at most 20 rows with createdAt 499 or lower, newest first; rows whose createdAt equals
   * 500 are excluded by the strict less-than.
   */
  public fun <T : Any> getDiaryEntriesBefore(
    beforeCreatedAt: Long,
    limit: Long,
    mapper: (
      id: String,
      text: String,
      createdAt: Long,
      updatedAt: Long,
    ) -> T,
  ): Query<T> = GetDiaryEntriesBeforeQuery(beforeCreatedAt, limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  public fun getDiaryEntriesBefore(beforeCreatedAt: Long, limit: Long): Query<DiaryEntryEntity> =
      getDiaryEntriesBefore(beforeCreatedAt, limit) { id, text, createdAt, updatedAt ->
    DiaryEntryEntity(
      id,
      text,
      createdAt,
      updatedAt
    )
  }

  /**
   * Matches rows by exact id. A missing id gives an empty result rather than an error.
   */
  public fun <T : Any> getDiaryEntryById(id: String, mapper: (
    id: String,
    text: String,
    createdAt: Long,
    updatedAt: Long,
  ) -> T): Query<T> = GetDiaryEntryByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getLong(3)!!
    )
  }

  public fun getDiaryEntryById(id: String): Query<DiaryEntryEntity> =
      getDiaryEntryById(id) { id_, text, createdAt, updatedAt ->
    DiaryEntryEntity(
      id_,
      text,
      createdAt,
      updatedAt
    )
  }

  /**
   * The parameter order (text, updatedAt, id) follows the placeholder order in the SQL, with id
   * last for the WHERE clause. createdAt is left unchanged, so the entry keeps its place in the
   * sort order.
   */
  public fun updateDiaryEntryText(
    text: String,
    updatedAt: Long,
    id: String,
  ): QueryResult<Long> {
    val result = driver.execute(991209649, """
        |UPDATE DiaryEntryEntity
        |SET text = ?, updatedAt = ?
        |WHERE id = ?
        """.trimMargin(), 3) {
          // Binds text and updatedAt for the SET clause first, then id for the WHERE clause.
          var parameterIndex = 0
          bindString(parameterIndex++, text)
          bindLong(parameterIndex++, updatedAt)
          bindString(parameterIndex++, id)
        }
    notifyQueries(991209649) { emit ->
      emit("DiaryEntryEntity")
    }
    return result
  }

  /**
   * Deleting an id that does not exist changes no rows, but listeners are still notified.
   */
  public fun deleteDiaryEntry(id: String): QueryResult<Long> {
    val result = driver.execute(1834048454, """
        |DELETE FROM DiaryEntryEntity
        |WHERE id = ?
        """.trimMargin(), 1) {
          var parameterIndex = 0
          bindString(parameterIndex++, id)
        }
    notifyQueries(1834048454) { emit ->
      emit("DiaryEntryEntity")
    }
    return result
  }

  /**
   * Runs with zero parameters and no binder, removing every row. It still notifies listeners so
   * open lists empty themselves.
   */
  public fun clearAllDiaryEntries(): QueryResult<Long> {
    val result = driver.execute(-148594483, """DELETE FROM DiaryEntryEntity""", 0)
    notifyQueries(-148594483) { emit ->
      emit("DiaryEntryEntity")
    }
    return result
  }

  /**
   * Holds the limit so the same SQL can be re-run each time a listener reports that the table
   * changed.
   */
  private inner class GetLatestDiaryEntriesQuery<out T : Any>(
    public val value: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on the table name that the writes above pass to notifyQueries, which ties
     * invalidation to every write in this class.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("DiaryEntryEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DiaryEntryEntity", listener = listener)
    }

    /**
     * The SQL is read again on every execute, so results always reflect the current table.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1756500834, """
    |SELECT DiaryEntryEntity.id, DiaryEntryEntity.text, DiaryEntryEntity.createdAt, DiaryEntryEntity.updatedAt FROM DiaryEntryEntity
    |ORDER BY createdAt DESC, id DESC
    |LIMIT ?
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindLong(parameterIndex++, value)
    }

    override fun toString(): String = "DiaryEntry.sq:getLatestDiaryEntries"
  }

  /**
   * Keeps both the cutoff and the limit so that a re-run after a change reuses the same page
   * bounds.
   */
  private inner class GetDiaryEntriesBeforeQuery<out T : Any>(
    public val beforeCreatedAt: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DiaryEntryEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DiaryEntryEntity", listener = listener)
    }

    /**
     * Binds beforeCreatedAt to the WHERE placeholder first and limit to the LIMIT placeholder
     * second.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(248371542, """
    |SELECT DiaryEntryEntity.id, DiaryEntryEntity.text, DiaryEntryEntity.createdAt, DiaryEntryEntity.updatedAt FROM DiaryEntryEntity
    |WHERE createdAt < ?
    |ORDER BY createdAt DESC, id DESC
    |LIMIT ?
    """.trimMargin(), mapper, 2) {
      var parameterIndex = 0
      bindLong(parameterIndex++, beforeCreatedAt)
      bindLong(parameterIndex++, limit)
    }

    override fun toString(): String = "DiaryEntry.sq:getDiaryEntriesBefore"
  }

  /**
   * Listens on the whole table, so a write to any entry re-runs this lookup as well, not only
   * writes to this id.
   */
  private inner class GetDiaryEntryByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("DiaryEntryEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("DiaryEntryEntity", listener = listener)
    }

    /**
     * Uses the same column order as the other reads, so the shared mapper lambdas above work with
     * it.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-181284853, """
    |SELECT DiaryEntryEntity.id, DiaryEntryEntity.text, DiaryEntryEntity.createdAt, DiaryEntryEntity.updatedAt FROM DiaryEntryEntity
    |WHERE id = ?
    """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindString(parameterIndex++, id)
    }

    override fun toString(): String = "DiaryEntry.sq:getDiaryEntryById"
  }
}
