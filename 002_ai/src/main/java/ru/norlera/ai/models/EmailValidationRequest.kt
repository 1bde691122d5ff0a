/*
 * Serializable record that carries a user email, a language and an admin flag.
 */
package ru.norlera.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class EmailValidationRequest(
    val userEmail: String,
    val language: String,
    val isAdmin: Boolean
)
