package ru.norlera.ai.data

import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateSerializer
import kotlinx.serialization.Serializable

/**
 * Only nextOffset lacks a default, so decoding input without it fails.
 */
@Serializable
data class ShowDiagnosticsState(
    val type: String? = null,
    @Serializable(with = LocalDateSerializer::class) val fromDate: LocalDate? = null,
    @Serializable(with = LocalDateSerializer::class) val toDate: LocalDate? = null,
    val limit: Int = 30,
    val nextOffset: Int,
)
