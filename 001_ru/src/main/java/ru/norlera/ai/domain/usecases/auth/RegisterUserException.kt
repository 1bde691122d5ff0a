/*
 * Signals a failed registration with its HTTP status; isCodeIncorrect, which defaults to false,
 * separately flags an incorrect code.
 */
package ru.norlera.ai.domain.usecases.auth

import io.ktor.http.HttpStatusCode

class RegisterUserException(
    val statusCode: HttpStatusCode,
    val isCodeIncorrect: Boolean = false,
) : Exception("User registration failed with status: ${statusCode.value}")
