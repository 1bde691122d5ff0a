/*
 * Passes a consent question and its answer to FluffyApi and returns the API's Result of messages
 * unchanged.
 */
package ru.norlera.ai.domain.usecases.fluffy

import ru.norlera.ai.data.MessageDTO
import ru.norlera.ai.data.remote.FluffyApi

class SaveConsentAcceptanceUseCase(private val fluffyApi: FluffyApi) {

    suspend operator fun invoke(
        questionText: String,
        answerText: String
    ): Result<List<MessageDTO>> {
        return fluffyApi.saveConsentAcceptance(questionText, answerText)
    }

}
