/*
 * Holds a device's OS name and version, model, CPU and screen size and density as one serializable
 * record.
 */
package ru.norlera.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    val osName: String,
    val osVersion: String,
    val model: String,
    val cpu: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val screenDensity: Float
)
