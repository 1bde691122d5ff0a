/*
 * Registers the database and its DAOs as Koin singletons, so every DAO shares one database built
 * from a DatabaseDriverFactory resolved from the container.
 */
package ru.norlera.ai.di

import org.koin.core.module.Module
import org.koin.dsl.module

import ru.norlera.ai.data.local.dao.DiagnosticResultDao
import ru.norlera.ai.data.local.dao.DiaryEntryDao
import ru.norlera.ai.data.local.dao.MessageDao
import ru.norlera.ai.data.local.db.DatabaseDriverFactory
import ru.norlera.ai.data.local.db.createDatabase
import ru.norlera.ai.db.RalnoNexDatabase

val databaseModule: Module
    get() = module {
        // Koin singletons are created lazily on first request, so the driver factory only needs to
        // be registered by then.
        single<RalnoNexDatabase> { createDatabase(get<DatabaseDriverFactory>()) }
        single<MessageDao> { MessageDao(get<RalnoNexDatabase>()) }
        single<DiagnosticResultDao> { DiagnosticResultDao(get<RalnoNexDatabase>()) }
        single<DiaryEntryDao> { DiaryEntryDao(get<RalnoNexDatabase>()) }
    }
