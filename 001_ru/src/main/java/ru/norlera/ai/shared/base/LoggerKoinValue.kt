/*
 * Defers the Koin lookup of the Logger until getValue is first called.
 */
package ru.norlera.ai.shared.base

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools

class LoggerKoinValue(
    qualifier: Qualifier? = null,
) : KoinComponent {
    /**
     * This object is not a scope component, so the factory always takes its global branch.
     */
    private val valueDelegate = lazy(
        KoinPlatformTools.defaultLazyMode(),
        LoggerKoinFactory(
            owner = this,
            qualifier = qualifier,
            parameters = null,
        ),
    )

    /**
     * Only the first call resolves the Logger, and later calls return the cached one.
     */
    fun getValue(): Any? = valueDelegate.value
}
