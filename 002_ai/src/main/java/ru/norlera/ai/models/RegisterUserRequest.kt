/*
 * Serializable payload pairing an integer code with device info; settings and platform default
 * when omitted.
 */
package ru.norlera.ai.models

import kotlinx.serialization.Serializable
import ru.norlera.ai.data.UserSettings

@Serializable
data class RegisterUserRequest(
    val code: Int,
    val deviceInfo: DeviceInfo,
    val userSettings: UserSettings = UserSettings(),
    val platform: String = ""
)
