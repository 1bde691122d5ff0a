/*
 * Wraps the SQL statements for the MessageEntity table on a SQLDelight driver. Reads return Query
 * objects that run only when executed and pass each cursor row to a caller's mapper lambda, while
 * writes run at once. Each read comes in two forms: a generic one that takes a mapper, and one
 * that builds MessageEntity from the same four columns. Every write calls notifyQueries with the
 * MessageEntity table name, which makes listeners registered by the reads re-run; that shared name
 * is what links reads and writes. Transaction support comes from the TransacterImpl base.
 */
package ru.norlera.ai.db

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class MessageQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Columns are read by position 0 to 3 in SELECT order. text, type and createdAt are forced
   * non-null with !!, so a NULL in any of them throws during mapping; diaryEntryId may be null.
   * Rows come back newest first by createdAt.
   */
  public fun <T : Any> getAllMessages(mapper: (
    text: String,
    type: String,
    createdAt: Long,
    diaryEntryId: String?,
  ) -> T): Query<T> = Query(1_758_512_189, arrayOf("MessageEntity"), driver, "Message.sq",
      "getAllMessages",
      """
      |SELECT MessageEntity.text, MessageEntity.type, MessageEntity.createdAt, MessageEntity.diaryEntryId FROM MessageEntity
      |ORDER BY createdAt DESC
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)
    )
  }

  public fun getAllMessages(): Query<MessageEntity> = getAllMessages { text, type, createdAt,
      diaryEntryId ->
    MessageEntity(
      text,
      type,
      createdAt,
      diaryEntryId
    )
  }

  /**
   * Uses the same columns and mapping as getAllMessages, but LIMIT 1 keeps only the row with the
   * largest createdAt. On an empty table it yields no rows.
   */
  public fun <T : Any> getLastMessage(mapper: (
    text: String,
    type: String,
    createdAt: Long,
    diaryEntryId: String?,
  ) -> T): Query<T> = Query(590_882_497, arrayOf("MessageEntity"), driver, "Message.sq",
      "getLastMessage",
      """
      |SELECT MessageEntity.text, MessageEntity.type, MessageEntity.createdAt, MessageEntity.diaryEntryId FROM MessageEntity
      |ORDER BY createdAt DESC
      |LIMIT 1
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)
    )
  }

  public fun getLastMessage(): Query<MessageEntity> = getLastMessage { text, type, createdAt,
      diaryEntryId ->
    MessageEntity(
      text,
      type,
      createdAt,
      diaryEntryId
    )
  }

  /**
   * Delegates to GetLatestMessagesQuery, which binds value as the LIMIT. For example, value 20
   * returns the 20 rows with the highest createdAt, newest first.
   */
  public fun <T : Any> getLatestMessages(value: Long, mapper: (
    text: String,
    type: String,
    createdAt: Long,
    diaryEntryId: String?,
  ) -> T): Query<T> = GetLatestMessagesQuery(value) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)
    )
  }

  public fun getLatestMessages(value_: Long): Query<MessageEntity> = getLatestMessages(value_) { text,
      type, createdAt, diaryEntryId ->
    MessageEntity(
      text,
      type,
      createdAt,
      diaryEntryId
    )
  }

  /**
   * Pages backward: it returns up to limit rows whose createdAt is strictly below beforeCreatedAt,
   * newest first. For example, with rows at 100, 90 and 80, beforeCreatedAt 90 and limit 2 return
   * only 80. Because the comparison is strict, other rows that share the boundary timestamp are
   * skipped.
   */
  public fun <T : Any> getMessagesBefore(
    beforeCreatedAt: Long,
    limit: Long,
    mapper: (
      text: String,
      type: String,
      createdAt: Long,
      diaryEntryId: String?,
    ) -> T,
  ): Query<T> = GetMessagesBeforeQuery(beforeCreatedAt, limit) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getLong(2)!!,
      cursor.getString(3)
    )
  }

  public fun getMessagesBefore(beforeCreatedAt: Long, limit: Long): Query<MessageEntity> =
      getMessagesBefore(beforeCreatedAt, limit) { text, type, createdAt, diaryEntryId ->
    MessageEntity(
      text,
      type,
      createdAt,
      diaryEntryId
    )
  }

  /**
   * COUNT(*) always produces exactly one row, so the !! on column 0 holds, and the count is 0 for
   * an empty table.
   */
  public fun getMessageCount(): Query<Long> = Query(2_007_956_760, arrayOf("MessageEntity"), driver,
      "Message.sq", "getMessageCount", "SELECT COUNT(*) FROM MessageEntity") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * A null createdAt is bound as SQL NULL, so the table definition decides whether it is accepted.
   * With OR REPLACE, a row that conflicts on a constraint is deleted and this one is inserted in
   * its place.
   */
  public fun insertMessage(
    text: String,
    type: String,
    createdAt: Long?,
    diaryEntryId: String?,
  ): QueryResult<Long> {
    val result = driver.execute(668_643_048,
        """
            |INSERT OR REPLACE INTO MessageEntity(text, type, createdAt, diaryEntryId)
            |VALUES (?, ?, ?, ?)
            """.trimMargin(), 4) {
          var parameterIndex = 0
          bindString(parameterIndex++, text)
          bindString(parameterIndex++, type)
          bindLong(parameterIndex++, createdAt)
          bindString(parameterIndex++, diaryEntryId)
        }
    // Notifies only after execute, so queries re-run against the data that was just written.
    notifyQueries(668_643_048) { emit ->
      emit("MessageEntity")
    }
    return result
  }

  /**
   * Differs from insertMessage only in OR IGNORE: an existing conflicting row is kept and this
   * insert is skipped.
   */
  public fun insertMessageIfAbsent(
    text: String,
    type: String,
    createdAt: Long?,
    diaryEntryId: String?,
  ): QueryResult<Long> {
    val result = driver.execute(-1_228_374_594,
        """
            |INSERT OR IGNORE INTO MessageEntity(text, type, createdAt, diaryEntryId)
            |VALUES (?, ?, ?, ?)
            """.trimMargin(), 4) {
          var parameterIndex = 0
          bindString(parameterIndex++, text)
          bindString(parameterIndex++, type)
          bindLong(parameterIndex++, createdAt)
          bindString(parameterIndex++, diaryEntryId)
        }
    // Listeners are notified every time, even when the insert was ignored.
    notifyQueries(-1_228_374_594) { emit ->
      emit("MessageEntity")
    }
    return result
  }

  /**
   * Matches on createdAt equality, so every row with that timestamp is removed, not just one.
   */
  public fun deleteMessage(createdAt: Long): QueryResult<Long> {
    val result = driver.execute(975_378_358,
        """
            |DELETE FROM MessageEntity
            |WHERE createdAt = ?
            """.trimMargin(), 1) {
          var parameterIndex = 0
          bindLong(parameterIndex++, createdAt)
        }
    notifyQueries(975_378_358) { emit ->
      emit("MessageEntity")
    }
    return result
  }

  /**
   * Removes every row; the notification still fires, so observers see the empty table.
   */
  public fun clearAllMessages(): QueryResult<Long> {
    val result = driver.execute(-1_733_743_770, """DELETE FROM MessageEntity""", 0)
    notifyQueries(-1_733_743_770) { emit ->
      emit("MessageEntity")
    }
    return result
  }

  /**
   * A Query subclass is used because LIMIT is a bound parameter, and value is rebound on each
   * execute. Listeners attach to the driver under the MessageEntity table name, so any write above
   * triggers a re-run.
   */
  private inner class GetLatestMessagesQuery<out T : Any>(
    public val `value`: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("MessageEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("MessageEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1_812_563_517,
        """
        |SELECT MessageEntity.text, MessageEntity.type, MessageEntity.createdAt, MessageEntity.diaryEntryId FROM MessageEntity
        |ORDER BY createdAt DESC
        |LIMIT ?
        """.trimMargin(), mapper, 1) {
      var parameterIndex = 0
      bindLong(parameterIndex++, `value`)
    }

    override fun toString(): String = "Message.sq:getLatestMessages"
  }

  /**
   * Follows the same pattern as GetLatestMessagesQuery. Parameters bind in SQL order,
   * beforeCreatedAt first and then limit; swapping them would change the result without any error.
   */
  private inner class GetMessagesBeforeQuery<out T : Any>(
    public val beforeCreatedAt: Long,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("MessageEntity", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("MessageEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-446_693_445,
        """
        |SELECT MessageEntity.text, MessageEntity.type, MessageEntity.createdAt, MessageEntity.diaryEntryId FROM MessageEntity
        |WHERE createdAt < ?
        |ORDER BY createdAt DESC
        |LIMIT ?
        """.trimMargin(), mapper, 2) {
      var parameterIndex = 0
      bindLong(parameterIndex++, beforeCreatedAt)
      bindLong(parameterIndex++, limit)
    }

    override fun toString(): String = "Message.sq:getMessagesBefore"
  }
}
