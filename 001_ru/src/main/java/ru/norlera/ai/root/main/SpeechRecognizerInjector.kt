/*
 * Defers the Koin lookup of SpeechRecognizer until value is read. coreModule registers the
 * recognizer as a single.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools
import ru.norlera.ai.platform.SpeechRecognizer

internal class SpeechRecognizerInjector(qualifier: Qualifier?) : KoinComponent {
    /**
     * Koin resolves the recognizer on first read; later reads reuse that instance.
     */
    internal val value: SpeechRecognizer by lazy(KoinPlatformTools.defaultLazyMode()) {
        // No injection parameters are passed, so the same single instance comes back.
        get<SpeechRecognizer>(qualifier, null)
    }
}
