/*
 * Holds app configuration that kotlinx.serialization can decode, with top-up limits in rubles and
 * prices in kopecks.
 */
package ru.norlera.ai.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding works when a field is missing; for example, an absent
 * maxTopupRub becomes 10000.
 */
@Serializable
data class AppConfigDTO(
    val availableAppVersionCode: Int = 0,
    val consentText: String = "",
    val privacyPolicyUrl: String = "",
    val termsUrl: String = "",
    val topUpUrl: String = "",
    val balanceIntro: String = "",
    val minTopupRub: Int = 100,
    val maxTopupRub: Int = 10000,
    val sttPriceKopecksPer15Sec: Long = 20L,
    val answerPriceKopecks: Long = 30L,
    val freeModelName: String = "",
    val paidModelName: String = ""
)
