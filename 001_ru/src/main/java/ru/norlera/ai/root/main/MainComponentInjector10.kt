package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.Qualifier

class MainComponentInjector10(
    qualifier: Qualifier?,
) : KoinComponent {

    /**
     * Resolved lazily from Koin on first access and reused afterwards.
     */
    val value: ru.norlera.ai.showcase.MainComponent by inject(qualifier)

}
