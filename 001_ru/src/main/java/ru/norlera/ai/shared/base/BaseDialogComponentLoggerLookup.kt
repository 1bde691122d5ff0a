/*
 * Resolves a Kermit Logger from Koin the first time it is read, with the optional qualifier.
 */
package ru.norlera.ai.shared.base

import co.touchlab.kermit.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools

class BaseDialogComponentLoggerLookup(
    qualifier: Qualifier? = null
) : KoinComponent {
    val value: Logger by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        // A scope component gets its logger from its own scope. Any other component gets it from
        // the global Koin instance.
        if (component is KoinScopeComponent) {
            component.scope.get<Logger>(clazz = Logger::class, qualifier = qualifier, parameters = null)
        } else {
            component.getKoin().get<Logger>(clazz = Logger::class, qualifier = qualifier, parameters = null)
        }
    }
}
