/*
 * Resolves a ReminderScheduler from Koin when invoked. It picks the scope the same way as the
 * repository lookup: the receiver's scope if it is a KoinScopeComponent, otherwise the root scope.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ru.norlera.ai.platform.ReminderScheduler

@OptIn(KoinInternalApi::class)
class ReminderSchedulerLookup(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ReminderScheduler {

    /**
     * Every call does a fresh lookup, so whether the same instance comes back depends on how the
     * definition was declared.
     */
    override fun invoke(): ReminderScheduler = if (receiver is KoinScopeComponent) {
        receiver.scope.get(qualifier, parameters)
    } else {
        receiver.getKoin().scopeRegistry.rootScope.get(qualifier, parameters)
    }
}
