/*
 * Supplies a GetBalanceUseCase from Koin, looked up by the optional qualifier.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.Qualifier
import ru.norlera.ai.domain.usecases.fluffy.GetBalanceUseCase

class GetBalanceUseCaseInjector(
    qualifier: Qualifier?,
) : KoinComponent {

    /**
     * Koin is only queried on first access, and the result is then kept.
     */
    val value: GetBalanceUseCase by inject(qualifier)

}
