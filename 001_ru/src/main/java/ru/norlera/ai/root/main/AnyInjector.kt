/*
 * Holds a deferred Koin lookup of a binding registered as Any under an optional qualifier.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools

internal class AnyInjector(qualifier: Qualifier?) : KoinComponent {
    /**
     * Resolved from Koin on first read, then reused for later reads.
     */
    internal val value: Any by lazy(KoinPlatformTools.defaultLazyMode()) {
        // The second argument is null, so the binding gets no injection parameters.
        get<Any>(qualifier, null)
    }
}
