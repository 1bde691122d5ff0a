/*
 * Gives non-Koin code a DiagnosticResultRepository taken from the global Koin container.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.Qualifier
import ru.norlera.ai.domain.repository.DiagnosticResultRepository

class DiagnosticResultRepositoryInjector(
    qualifier: Qualifier?,
) : KoinComponent {

    /**
     * Nothing is looked up until this is first read, so a missing definition fails there.
     */
    val value: DiagnosticResultRepository by inject(qualifier)

}
