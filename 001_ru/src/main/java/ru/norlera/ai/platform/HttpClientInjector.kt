/*
 * Resolves an Ktor HttpClient from Koin lazily, using the given qualifier or the default binding
 * when null.
 */
package ru.norlera.ai.platform

import io.ktor.client.HttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.Qualifier

internal class HttpClientInjector(private val qualifier: Qualifier?) : KoinComponent {
    val value: HttpClient by inject(qualifier)
}
