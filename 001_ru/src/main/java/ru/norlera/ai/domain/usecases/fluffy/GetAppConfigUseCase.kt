/*
 * Passes the platform to FluffyApi's config request and returns its Result unchanged.
 */
package ru.norlera.ai.domain.usecases.fluffy

import ru.norlera.ai.data.AppConfigDTO
import ru.norlera.ai.data.remote.FluffyApi

class GetAppConfigUseCase(
    private val fluffyApi: FluffyApi
) {
    suspend operator fun invoke(platform: String): Result<AppConfigDTO> =
        fluffyApi.getAppConfig(platform)
}
