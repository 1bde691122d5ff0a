/*
 * Registers a user by posting a code, the device's details and the caller's locale to the server,
 * authorized by the given token. The HTTP status is mapped to either the decoded response or a
 * RegisterUserException, and both outcomes come back wrapped in a Result, with every failure
 * logged before it is returned.
 */
package ru.norlera.ai.domain.usecases.auth

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.http.HttpStatusCode
import ru.norlera.ai.config.FluffyServerConfig
import ru.norlera.ai.data.UserSettings
import ru.norlera.ai.models.DeviceInfo
import ru.norlera.ai.models.RegisterUserRequest
import ru.norlera.ai.models.RegisterUserResponse
import ru.norlera.ai.prefs.DevicePrefs
import ru.norlera.ai.utils.getPostRequest

class RegisterUserUseCase(
    private val httpClient: HttpClient,
    private val devicePrefs: DevicePrefs,
    private val logger: Logger
) {

    /**
     * runCatching turns every exception thrown below into a failed Result, so network errors and
     * status failures reach the caller the same way.
     */
    suspend fun registerUser(
        code: Int,
        jWToken: String,
        locale: String
    ): Result<RegisterUserResponse> = kotlin.runCatching {
        logger.d { "RegisterUserUseCase: registering user with code" }
        // Device fields are read from DevicePrefs on each call, and the platform is sent as its
        // enum name.
        val response = httpClient.post(
            FluffyServerConfig.routeRegisterUser,
            jWToken.getPostRequest(
                RegisterUserRequest(
                    code = code,
                    deviceInfo = DeviceInfo(
                        osName = devicePrefs.osName,
                        osVersion = devicePrefs.osVersion,
                        model = devicePrefs.model,
                        cpu = devicePrefs.cpu,
                        screenWidth = devicePrefs.screenWidth,
                        screenHeight = devicePrefs.screenHeight,
                        screenDensity = devicePrefs.screenDensity
                    ),
                    userSettings = UserSettings(
                        locale = locale,
                    ),
                    platform = devicePrefs.platform.name
                )
            )
        )

        // Only 200 counts as success, so a 201 or 204 falls to the else branch and fails.
        when (response.status) {
            HttpStatusCode.OK -> {
                logger.d { "RegisterUserUseCase: registration successful" }
                // If the body cannot be decoded as RegisterUserResponse, the error also ends up as
                // a failed Result.
                response.body<RegisterUserResponse>()
            }

            // A 409 means the code was wrong, and isCodeIncorrect lets callers tell that apart from
            // other failures.
            HttpStatusCode.Conflict -> {
                logger.e { "RegisterUserUseCase: code not correct (conflict)" }
                throw RegisterUserException(response.status, isCodeIncorrect = true)
            }

            else -> {
                logger.e { "RegisterUserUseCase: registration failed with status ${response.status}" }
                // The status is carried in the exception so callers can inspect it.
                throw RegisterUserException(response.status)
            }
        }

    }.onFailure { error ->
        logger.e(error) { "RegisterUserUseCase: failed" }
    }
}
