/*
 * Starts the global Koin context with the caller's module plus the shared modules; a second call
 * fails because Koin is already started.
 */
package ru.norlera.ai.di

import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

import ru.norlera.ai.shared.logger.loggerModule

fun initKoin(appModule: Module = module {}) {
    startKoin {
        modules(
            appModule,
            loggerModule,
            platformModule,
            coreModule,
            databaseModule,
            repositoryModule,
            useCaseModule,
        )
    }
}
