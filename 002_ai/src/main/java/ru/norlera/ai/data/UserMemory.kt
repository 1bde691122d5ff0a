/*
 * Serializable record of a user's name, gender, remembered facts and onboarding state.
 */
package ru.norlera.ai.data

import kotlinx.serialization.Serializable

/**
 * Defaults let decoding fill in fields missing from the input.
 */
@Serializable
data class UserMemory(
    val name: String? = null,
    val gender: String? = null,
    val facts: List<String> = emptyList(),
    val onboardingCompleted: Boolean = false
)
