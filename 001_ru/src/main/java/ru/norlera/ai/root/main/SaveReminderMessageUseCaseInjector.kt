/*
 * Wraps a lazy Koin lookup of SaveReminderMessageUseCase, chosen by an optional qualifier.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.Qualifier
import ru.norlera.ai.domain.usecases.fluffy.SaveReminderMessageUseCase

class SaveReminderMessageUseCaseInjector(
    qualifier: Qualifier?,
) : KoinComponent {

    /**
     * Koin must already be started and hold a matching definition before the first read.
     */
    val value: SaveReminderMessageUseCase by inject(qualifier)

}
