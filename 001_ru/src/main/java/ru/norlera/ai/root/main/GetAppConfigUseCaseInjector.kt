/*
 * Resolves a GetAppConfigUseCase from the global Koin container when first needed.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.Qualifier
import ru.norlera.ai.domain.usecases.fluffy.GetAppConfigUseCase

class GetAppConfigUseCaseInjector(
    qualifier: Qualifier?,
) : KoinComponent {

    /**
     * With a null qualifier, Koin returns the default, unnamed GetAppConfigUseCase definition.
     */
    val value: GetAppConfigUseCase by inject(qualifier)

}
