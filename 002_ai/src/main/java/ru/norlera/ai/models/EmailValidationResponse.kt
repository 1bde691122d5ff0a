/*
 * Holds one required string token in a data class that kotlinx.serialization can encode and
 * decode.
 */
package ru.norlera.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class EmailValidationResponse(
    val emailValidationToken: String
)
