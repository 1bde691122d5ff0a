/*
 * Resolves a PrefsManager from Koin for a given owner and serves as the initializer of a lazy
 * value.
 */
package ru.norlera.ai.shared.base

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

import ru.norlera.ai.prefs.PrefsManager

class PrefsManagerKoinFactory(
    private val owner: KoinComponent,

    private val qualifier: Qualifier?,

    private val parameters: ParametersDefinition?,
) : () -> Any? {
    override fun invoke(): Any? {
        // An owner that has a scope resolves through that scope, and any other owner asks its Koin
        // instance directly.
        return when (owner) {
            is KoinScopeComponent ->
                owner.scope.get(PrefsManager::class, qualifier, parameters)
            else ->
                owner.getKoin().get(PrefsManager::class, qualifier, parameters)
        }
    }
}
