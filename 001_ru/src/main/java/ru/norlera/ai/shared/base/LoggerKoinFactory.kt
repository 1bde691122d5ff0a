/*
 * Resolves a Logger from Koin for a given owner and serves as the initializer of a lazy value.
 */
package ru.norlera.ai.shared.base

import co.touchlab.kermit.Logger

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class LoggerKoinFactory(
    private val owner: KoinComponent,

    private val qualifier: Qualifier?,

    private val parameters: ParametersDefinition?,
) : () -> Any? {
    override fun invoke(): Any? {
        // An owner that has a scope resolves through that scope, and any other owner asks its Koin
        // instance directly.
        return when (owner) {
            is KoinScopeComponent ->
                owner.scope.get(Logger::class, qualifier, parameters)
            else ->
                owner.getKoin().get(Logger::class, qualifier, parameters)
        }
    }
}
