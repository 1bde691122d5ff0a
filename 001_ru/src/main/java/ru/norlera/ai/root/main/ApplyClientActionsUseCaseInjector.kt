/*
 * Wraps a Koin lookup of ApplyClientActionsUseCase behind a lazy value, so the holder can be built
 * before Koin has that binding.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools
import ru.norlera.ai.domain.usecases.fluffy.ApplyClientActionsUseCase

internal class ApplyClientActionsUseCaseInjector(qualifier: Qualifier?) : KoinComponent {
    /**
     * Resolved once on first read; a null qualifier selects the unqualified binding.
     */
    internal val value: ApplyClientActionsUseCase by lazy(KoinPlatformTools.defaultLazyMode()) {
        // Koin's default lazy mode sets the thread-safety of this lazy. The lookup passes no
        // parameters.
        get<ApplyClientActionsUseCase>(qualifier, null)
    }
}
