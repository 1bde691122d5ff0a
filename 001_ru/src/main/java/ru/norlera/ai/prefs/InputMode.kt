/*
 * Serializable enum naming the two input ways: voice or keyboard.
 */
package ru.norlera.ai.prefs

import kotlinx.serialization.Serializable

@Serializable
enum class InputMode {
    Voice, Keyboard
}
