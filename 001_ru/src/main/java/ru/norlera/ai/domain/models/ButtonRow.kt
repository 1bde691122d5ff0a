package ru.norlera.ai.domain.models

import kotlinx.serialization.Serializable

/**
 * Ряд с кнопками.
 * [buttons] список кнопок
 */
@Serializable
data class ButtonRow(
    val buttons: List<MessageButton>
)
