/*
 * Hands one reminder message text to FluffyApi and returns its Result unchanged, with no checks or
 * retries.
 */
package ru.norlera.ai.domain.usecases.fluffy

import ru.norlera.ai.data.MessageDTO
import ru.norlera.ai.data.remote.FluffyApi

class SaveReminderMessageUseCase (private val fluffyApi: FluffyApi) {

    suspend operator fun invoke(message: String): Result<MessageDTO> {
        return fluffyApi.saveReminderMessage(message)
    }

}
