/*
 * Sends a user message to FluffyApi along with the device's local date-time and platform name,
 * reporting any failure as a Result.
 */
package ru.norlera.ai.domain.usecases.fluffy

import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import ru.norlera.ai.data.remote.FluffyApi
import ru.norlera.ai.models.FluffyRequest
import ru.norlera.ai.models.FluffyResponse
import ru.norlera.ai.prefs.DevicePrefs

class SendFluffyRequestUseCase(
    private val fluffyApi: FluffyApi,
    private val devicePrefs: DevicePrefs
) {

    /**
     * runCatching turns both a thrown exception and a failed API Result, rethrown by getOrThrow,
     * into one failed Result.
     */
    suspend operator fun invoke(message: String): Result<FluffyResponse> = runCatching {
        // Wall-clock time in the system zone, as LocalDateTime ISO text with no offset.
        val clientDateTime =
            Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).toString()


        fluffyApi.sendMessage(
            FluffyRequest(
                message = message,
                clientDateTime = clientDateTime,
                devicePrefs.platform.name,
            )
        ).getOrThrow()
    }

}
