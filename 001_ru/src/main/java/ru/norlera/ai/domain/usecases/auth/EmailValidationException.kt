/*
 * Carries the HTTP status of a failed email validation; its message includes the numeric code.
 */
package ru.norlera.ai.domain.usecases.auth

import io.ktor.http.HttpStatusCode

class EmailValidationException(
    val statusCode: HttpStatusCode,
) : Exception("Email validation failed with status: ${statusCode.value}")
