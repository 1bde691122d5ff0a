/*
 * Serializable record pairing an email and token with a DeviceInfo.
 */
package ru.norlera.ai.data

import kotlinx.serialization.Serializable
import ru.norlera.ai.models.DeviceInfo

@Serializable
data class DeviceDTO(
    val email: String,
    val token: String,
    val info: DeviceInfo
)
