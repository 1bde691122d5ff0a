package ru.norlera.ai.data.local.db

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.jdbc.sqlite.JdbcSqliteDriver
import java.io.File
import java.util.Properties
import ru.norlera.ai.db.RalnoNexDatabase

class DatabaseDriverFactory {

    fun createDriver(): SqlDriver {
        val dbFile = File(System.getProperty("user.home"), ".Fluffy AI/notesai.db")
        // Creates the folder first, because SQLite will not create missing parent directories when
        // it opens the file.
        dbFile.parentFile?.mkdirs()

        val driver = JdbcSqliteDriver(
            url = "jdbc:sqlite:${dbFile.absolutePath}",
            properties = Properties(),
        )

        val currentVersion = readUserVersion(driver)
        val targetVersion = RalnoNexDatabase.Schema.version

        // If the stored version is equal or newer, all schema work is skipped, and a newer version
        // is not rejected.
        if (currentVersion < targetVersion) {
            if (currentVersion == 0L && hasTables(driver)) {
                // DB predates user_version tracking: apply all migrations ever written.
                RalnoNexDatabase.Schema.migrate(driver, 1, targetVersion)
                writeUserVersion(driver, targetVersion)
            } else if (currentVersion == 0L) {
                RalnoNexDatabase.Schema.create(driver)
                writeUserVersion(driver, targetVersion)
            } else {
                RalnoNexDatabase.Schema.migrate(driver, currentVersion, targetVersion)
                writeUserVersion(driver, targetVersion)
            }
        }

        return driver
    }

    private fun readUserVersion(driver: SqlDriver): Long =
        runCatching {
            // Any failure yields 0, which sends the caller down the create or legacy branch.
            driver.executeQuery(
                identifier = null, sql = "PRAGMA user_version",
                mapper = { cursor -> cursor.next(); QueryResult.Value(cursor.getLong(0) ?: 0L) },
                parameters = 0,
            ).value
        }.getOrDefault(0L)

    private fun writeUserVersion(driver: SqlDriver, version: Long) {
        driver.execute(identifier = null, sql = "PRAGMA user_version = $version", parameters = 0)
    }

    private fun hasTables(driver: SqlDriver): Boolean =
        runCatching {
            // Counts tables other than SQLite's internal sqlite_ ones, and a failed query counts
            // as no tables.
            driver.executeQuery(
                identifier = null,
                sql = "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%'",
                mapper = { cursor -> cursor.next(); QueryResult.Value(cursor.getLong(0) ?: 0L) },
                parameters = 0,
            ).value > 0L
        }.getOrDefault(false)
}
