/*
 * Posts the email and language as JSON to the email-validation route and returns the decoded
 * response inside a Result. Non-OK statuses, network errors and decoding errors are logged and
 * returned as failures instead of thrown.
 */
package ru.norlera.ai.domain.usecases.auth

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import ru.norlera.ai.config.FluffyServerConfig
import ru.norlera.ai.models.EmailValidationRequest
import ru.norlera.ai.models.EmailValidationResponse

class ValidateEmailUseCase(
    private val httpClient: HttpClient,
    private val logger: Logger
) {
    suspend fun validateEmail(email: String, language: String): Result<EmailValidationResponse> =
        runCatching {
            logger.d { "ValidateEmailUseCase: validating email $email" }

            val response = httpClient.post(FluffyServerConfig.routeEmailValidation) {
                contentType(ContentType.Application.Json)
                setBody(EmailValidationRequest(email, language, false))
            }

            // Only exactly 200 counts as success, so other 2xx codes such as 204 also fail here.
            if (response.status != HttpStatusCode.OK) {
                logger.e { "ValidateEmailUseCase: validation failed with status ${response.status}" }
                throw EmailValidationException(response.status)
            }

            logger.d { "ValidateEmailUseCase: validation successful" }

            // Decoding happens only after the status check, so error bodies are never parsed as
            // EmailValidationResponse.
            response.body<EmailValidationResponse>()
        }.onFailure { e ->
            logger.e(throwable = e) { "ValidateEmailUseCase: failed" }
        }
}
