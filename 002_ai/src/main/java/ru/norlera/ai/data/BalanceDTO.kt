/*
 * Defines a kotlinx-serializable data class that carries balance, top-up limits and prices as one
 * record.
 */
package ru.norlera.ai.data

import kotlinx.serialization.Serializable

/**
 * Only the two model-name fields have defaults, so decoding accepts input that omits them; every
 * other field is required.
 */
@Serializable
data class BalanceDTO(
    val balanceKopecks: Long,
    val isPaid: Boolean,
    val canTopUp: Boolean,
    val minTopupRub: Int,
    val maxTopupRub: Int,
    val minBalanceKopecks: Long,
    val sttPriceKopecksPer15Sec: Long,
    val answerPriceKopecks: Long,
    val topUpUrl: String,
    val freeModelName: String = "",
    val paidModelName: String = ""
)
