package ru.norlera.ai.shared.logger

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import co.touchlab.kermit.StaticConfig
import co.touchlab.kermit.platformLogWriter
import org.koin.dsl.module

/**
 * Common AppLogger. Uses [platformLogWriter()] to access to console.
 */
val loggerModule = module {
    // One shared Logger; Verbose lets every severity through, tagged "RalnoNex".
    single {
        Logger(
            config = StaticConfig(
                minSeverity = Severity.Verbose,
                logWriterList = listOf(platformLogWriter()),
            ),
            "RalnoNex",
        )
    }
}
