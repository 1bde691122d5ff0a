/*
 * Holds a required message for kotlinx.serialization; clientDateTime and platform have defaults,
 * so constructing or decoding needs only message.
 */
package ru.norlera.ai.models

import kotlinx.serialization.Serializable

@Serializable
data class FluffyRequest(
    val message: String,
    val clientDateTime: String = "",
    val platform: String = ""
)
