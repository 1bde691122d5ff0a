/*
 * Gives access to a MessageRepository from Koin that is resolved lazily, on the first read of
 * value, with the given qualifier.
 */
package ru.norlera.ai.root.main

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools
import ru.norlera.ai.domain.repository.MessageRepository

class MessageRepositoryInjection(
    private val qualifier: Qualifier?,
) : KoinComponent {
    /**
     * The lookup runs only once, and later reads return the same instance; locking follows Koin's
     * default lazy mode for the platform.
     */
    val value: MessageRepository by lazy(KoinPlatformTools.defaultLazyMode()) {
        MessageRepositoryLookup(
            receiver = this,
            qualifier = qualifier,
            parameters = null,
        )()
    }
}
