/*
 * Registers the app-wide infrastructure in Koin: the HTTP client, both prefs stores, the speech
 * recognizer and the I/O dispatcher.
 */
package ru.norlera.ai.di

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.norlera.ai.platform.SpeechRecognizer
import ru.norlera.ai.platform.createHttpClient
import ru.norlera.ai.prefs.DevicePrefs
import ru.norlera.ai.prefs.PrefsManager

/**
 * Singles, since each prefs store and the recognizer hold state; the CoroutineContext is the I/O
 * context the repositories take.
 */
val coreModule: Module = module {
    single { createHttpClient() }
    single { PrefsManager() }
    single { DevicePrefs() }
    single { SpeechRecognizer() }
    // Bound under the CoroutineContext type, so any request for a CoroutineContext receives
    // Dispatchers.IO.
    single<CoroutineContext> { Dispatchers.IO }
}
