/*
 * Binds the remote API and three repository interfaces to their implementations as Koin
 * singletons, with each constructor argument resolved from the container by its parameter type.
 */
package ru.norlera.ai.di

import org.koin.dsl.module
import ru.norlera.ai.data.remote.FluffyApi
import ru.norlera.ai.data.remote.FluffyApiImpl
import ru.norlera.ai.data.repository.DiagnosticResultRepositoryImpl
import ru.norlera.ai.data.repository.DiaryRepositoryImpl
import ru.norlera.ai.data.repository.MessageRepositoryImpl
import ru.norlera.ai.domain.repository.DiagnosticResultRepository
import ru.norlera.ai.domain.repository.DiaryRepository
import ru.norlera.ai.domain.repository.MessageRepository
import ru.norlera.ai.prefs.PrefsManager

val repositoryModule = module {
    // The second argument names PrefsManager explicitly, while the first is inferred from the
    // constructor.
    single<FluffyApi> { FluffyApiImpl(get(), get<PrefsManager>()) }
    single<MessageRepository> {
        // Every get() needs a matching definition in a loaded module, or resolution fails when
        // this singleton is first created.
        MessageRepositoryImpl(get(), get(), get())
    }
    single<DiagnosticResultRepository> { DiagnosticResultRepositoryImpl(get(), get()) }
    single<DiaryRepository> { DiaryRepositoryImpl(get(), get(), get()) }
}
