/*
 * Declares a Koin module that tells the container how to build each use case, resolving
 * constructor arguments by type from whatever definitions the container holds. Every binding is a
 * factory, so each injection gets a fresh instance and no use case object is shared between
 * callers.
 */
package ru.norlera.ai.di

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.norlera.ai.data.remote.FluffyApi
import ru.norlera.ai.domain.usecases.auth.RegisterUserUseCase
import ru.norlera.ai.domain.usecases.auth.ValidateEmailUseCase
import ru.norlera.ai.domain.usecases.fluffy.ApplyClientActionsUseCase
import ru.norlera.ai.domain.usecases.fluffy.GetAppConfigUseCase
import ru.norlera.ai.domain.usecases.fluffy.GetBalanceUseCase
import ru.norlera.ai.domain.usecases.fluffy.SaveConsentAcceptanceUseCase
import ru.norlera.ai.domain.usecases.fluffy.SaveReminderMessageUseCase
import ru.norlera.ai.domain.usecases.fluffy.SendFluffyRequestUseCase
import ru.norlera.ai.prefs.DevicePrefs
import ru.norlera.ai.prefs.PrefsManager

// A new module is built on every access.
val useCaseModule: Module
    get() = module {
        // If no HttpClient or Logger definition is loaded, get throws when this use case is first
        // resolved, not when the module is created.
        factory {
            ValidateEmailUseCase(
                get<HttpClient>(),
                get<Logger>(),
            )
        }
        factory {
            RegisterUserUseCase(
                get<HttpClient>(),
                get<DevicePrefs>(),
                get<Logger>(),
            )
        }
        // Unlike the auth use cases above, this one receives FluffyApi rather than a raw
        // HttpClient.
        factory {
            SendFluffyRequestUseCase(
                get<FluffyApi>(),
                get<DevicePrefs>(),
            )
        }
        // This takes PrefsManager, whereas RegisterUserUseCase and SendFluffyRequestUseCase take
        // DevicePrefs.
        factory {
            ApplyClientActionsUseCase(
                get<PrefsManager>(),
                get<Logger>(),
            )
        }
        // The four remaining use cases need only FluffyApi, so each fits on one line.
        factory { SaveReminderMessageUseCase(get<FluffyApi>()) }
        factory { SaveConsentAcceptanceUseCase(get<FluffyApi>()) }
        factory { GetBalanceUseCase(get<FluffyApi>()) }
        factory { GetAppConfigUseCase(get<FluffyApi>()) }
    }
