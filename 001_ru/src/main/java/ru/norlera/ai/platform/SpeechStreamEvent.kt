/*
 * One serialized speech stream message; fields absent from the input default to null or zero.
 */
package ru.norlera.ai.platform

import kotlinx.serialization.Serializable

@Serializable
data class SpeechStreamEvent(
    val type: String,
    val text: String? = null,
    val costKopecks: Long = 0,
    val balanceKopecks: Long = 0,
    val error: String? = null
)
