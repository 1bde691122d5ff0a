/*
 * Gives access to a SendFluffyRequestUseCase resolved from the global Koin container.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.Qualifier
import ru.norlera.ai.domain.usecases.fluffy.SendFluffyRequestUseCase

class SendFluffyRequestUseCaseInjector(
    qualifier: Qualifier?,
) : KoinComponent {

    /**
     * Resolved lazily via the qualifier on first read; later reads return that same instance.
     */
    val value: SendFluffyRequestUseCase by inject(qualifier)

}
