package ru.norlera.ai.data.local.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import java.io.File
import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import ru.norlera.ai.db.DiaryEntryEntity
import ru.norlera.ai.db.MessageEntity
import ru.norlera.ai.db.RalnoNexDatabase

/** Opening the SQLite file: a new one gets the schema and its version, an older one is migrated. */
class DatabaseDriverFactoryTest {
    private val home = Files.createTempDirectory("db-home").toFile()
    /**
     * The original user.home is saved while it is being replaced, so tearDown can put it back.
     */
    private val userHome = System.getProperty("user.home").also { System.setProperty("user.home", home.path) }

    @AfterTest
    fun tearDown() {
        System.setProperty("user.home", userHome)
        home.deleteRecursively()
    }

    /**
     * user_version is SQLite's integer in the file header, and it reads 0 until something sets it.
     */
    private fun SqlDriver.userVersion() =
        executeQuery(null, "PRAGMA user_version", { it.next(); QueryResult.Value(it.getLong(0)) }, 0).value

    @Test
    fun newFileGetsTheSchemaAndItsVersion() {
        val driver = DatabaseDriverFactory().createDriver()
        val db = RalnoNexDatabase(driver)
        // Message row: text, type, createdAt 5 as the key, diary entry id d1.
        db.messageQueries.insertMessage("Привет", "FROM_USER", 5, "d1")
        db.diaryEntryQueries.insertDiaryEntry("d1", "Запись", 1, 2)
        db.diagnosticResultQueries.insertDiagnosticResult("r1", "mood", 3, "", 4)

        // The factory itself must write the schema version into the new file.
        assertEquals(RalnoNexDatabase.Schema.version, driver.userVersion())
        assertEquals(MessageEntity("Привет", "FROM_USER", 5, "d1"), db.messageQueries.getLastMessage().executeAsOne())
        assertEquals(DiaryEntryEntity("d1", "Запись", 1, 2), db.diaryEntryQueries.getDiaryEntryById("d1").executeAsOne())
        assertEquals(3, db.diagnosticResultQueries.getLastDiagnosticResultByType("mood").executeAsOne().score)
        driver.close()
    }

    @Test
    fun fileFromBeforeVersionTrackingGoesThroughMigrateAndKeepsItsRows() {
        // The factory's file name and folder under the temporary home.
        val file = File(home, ".Fluffy AI/notesai.db").apply { parentFile.mkdirs() }
        JdbcSqliteDriver("jdbc:sqlite:$file").use { old ->
            RalnoNexDatabase.Schema.create(old)
            RalnoNexDatabase(old).messageQueries.insertMessage("Старое", "FROM_USER", 7, null)
        }

        val driver = DatabaseDriverFactory().createDriver()

        // After opening, the old file carries the current version and still holds the row inserted
        // earlier.
        assertEquals(RalnoNexDatabase.Schema.version, driver.userVersion())
        assertEquals("Старое", RalnoNexDatabase(driver).messageQueries.getLastMessage().executeAsOne().text)
        driver.close()
    }
}
