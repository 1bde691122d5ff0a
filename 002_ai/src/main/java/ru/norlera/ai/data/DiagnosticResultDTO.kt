package ru.norlera.ai.data

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * Data Transfer Object для хранения результатов диагностических опросов.
 */
@Serializable
data class DiagnosticResultDTO(
    val id: String,

    val userId: String,

    val type: String,

    val score: Int,

    val answers: String = "",

    val createdAt: LocalDateTime
)
