/*
 * Serializable button payloads that all share text and an optional shortText: SingleChoice holds
 * rows of ButtonRow, while PolarChoice holds string choices plus a farPoleLabel.
 */
package ru.norlera.ai.domain.models

import kotlinx.serialization.Serializable

@Serializable
sealed interface MessageButtonsPayload {

    val text: String

    val shortText: String?

    @Serializable
    data class SingleChoice(
        override val text: String = "",
        override val shortText: String? = null,
        val rows: List<ButtonRow>,
    ) : MessageButtonsPayload

    /**
     * Unlike SingleChoice, text and shortText have no defaults here, so callers must pass both.
     */
    @Serializable
    data class PolarChoice(
        override val text: String,
        override val shortText: String?,
        val choices: List<String>,
        val farPoleLabel: String,
    ) : MessageButtonsPayload
}
