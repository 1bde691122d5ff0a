/*
 * Defers resolving PlatformProvider from Koin until value is first read, then keeps that instance
 * for this holder.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools
import ru.norlera.ai.platform.PlatformProvider

internal class PlatformProviderInjector(qualifier: Qualifier?) : KoinComponent {
    /**
     * Constructing this holder touches no Koin state; resolution waits for first read.
     */
    internal val value: PlatformProvider by lazy(KoinPlatformTools.defaultLazyMode()) {
        // Passing null as parameters resolves the provider with no injection parameters.
        get<PlatformProvider>(qualifier, null)
    }
}
