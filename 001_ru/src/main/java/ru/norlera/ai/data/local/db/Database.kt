/*
 * Opens the generated database on a driver that the factory has already created and migrated.
 */
package ru.norlera.ai.data.local.db

import ru.norlera.ai.db.RalnoNexDatabase

fun createDatabase(driverFactory: DatabaseDriverFactory): RalnoNexDatabase {
    val driver = driverFactory.createDriver()
    return RalnoNexDatabase(driver)
}
