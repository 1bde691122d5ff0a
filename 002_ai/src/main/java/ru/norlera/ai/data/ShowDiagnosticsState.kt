/*
 * Serializable state holding an optional type, an optional date range encoded as ISO-8601 dates, a
 * limit and a next offset.
 */
package ru.norlera.ai.data

import kotlinx.datetime.LocalDate
import kotlinx.datetime.serializers.LocalDateIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * Only nextOffset has no default, so decoding fails without it; other missing fields become null,
 * or 30 for limit.
 */
@Serializable
data class ShowDiagnosticsState(
    val type: String? = null,
    @Serializable(with = LocalDateIso8601Serializer::class) val fromDate: LocalDate? = null,
    @Serializable(with = LocalDateIso8601Serializer::class) val toDate: LocalDate? = null,
    val limit: Int = 30,
    val nextOffset: Int,
)
