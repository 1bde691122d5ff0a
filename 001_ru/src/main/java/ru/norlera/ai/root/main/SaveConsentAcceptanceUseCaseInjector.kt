/*
 * Wraps a Koin lookup of SaveConsentAcceptanceUseCase, resolved once when value is first read and
 * then cached for this holder.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools
import ru.norlera.ai.domain.usecases.fluffy.SaveConsentAcceptanceUseCase

internal class SaveConsentAcceptanceUseCaseInjector(qualifier: Qualifier?) : KoinComponent {
    /**
     * Lookup waits for first access, so a missing binding throws there, not in the constructor.
     */
    internal val value: SaveConsentAcceptanceUseCase by lazy(KoinPlatformTools.defaultLazyMode()) {
        // The qualifier passed to the constructor picks the binding, and null picks the
        // unqualified one.
        get<SaveConsentAcceptanceUseCase>(qualifier, null)
    }
}
