/*
 * Passes the platform to FluffyApi's balance request and returns its Result unchanged.
 */
package ru.norlera.ai.domain.usecases.fluffy

import ru.norlera.ai.data.BalanceDTO
import ru.norlera.ai.data.remote.FluffyApi

class GetBalanceUseCase(
    private val fluffyApi: FluffyApi
) {
    suspend operator fun invoke(platform: String): Result<BalanceDTO> =
        fluffyApi.getBalance(platform)
}
