/*
 * Defines a serializable record that bundles tokens, product, expiry date, monthly price, app
 * config, a name, a kopeck balance, a paid flag and a top-up URL.
 */
package ru.norlera.ai.models

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable
import ru.norlera.ai.data.AppConfigDTO
import ru.norlera.ai.data.AppProduct

/**
 * Fields with defaults may be missing from decoded input, and by default kotlinx.serialization
 * leaves them out of encoded output when they equal their defaults.
 */
@Serializable
data class RegisterUserResponse(
    val jwToken: String,
    val deviceToken: String,
    val appProduct: AppProduct,
    val expiredDate: LocalDate,
    val monthPriceAmount: Int = 0,
    val appConfig: AppConfigDTO,
    val soulName: String = "Флаффи",
    val balanceKopecks: Long = 0,
    val isPaid: Boolean = false,
    val topUpUrl: String = "",
)
