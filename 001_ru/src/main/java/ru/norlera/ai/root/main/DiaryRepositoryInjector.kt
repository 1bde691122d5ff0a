/*
 * Pulls a DiaryRepository out of Koin for callers that cannot take constructor injection.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.Qualifier
import ru.norlera.ai.domain.repository.DiaryRepository

class DiaryRepositoryInjector(
    qualifier: Qualifier?,
) : KoinComponent {

    /**
     * Lazy lookup using the given qualifier; later reads reuse the first resolved instance.
     */
    val value: DiaryRepository by inject(qualifier)

}
