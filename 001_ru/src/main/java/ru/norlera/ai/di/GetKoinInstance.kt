package ru.norlera.ai.di

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.Qualifier

// Resolves a Koin dependency from code that is not itself a KoinComponent.
inline fun <reified T : Any> getKoinInstance(qualifier: Qualifier? = null): T {
    val helper = object : KoinComponent {
        // inject is lazy, so lookup happens when value is read, and Koin must already be started.
        val value: T by inject<T>(qualifier)
    }
    return helper.value
}
