package ru.norlera.ai.stubs

import io.ktor.server.routing.Route
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readBytes
import io.ktor.websocket.readText
import kotlin.math.abs
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import ru.norlera.ai.config.FluffyServerConfig

/**
 * Stands in for the speech-to-text service on the WebSocket `/speech/stream` (contract: `notes/data.md` §3.4).
 * It reads binary frames of PCM (16 kHz, 16-bit little-endian, mono, 32000 bytes a second) and answers text
 * frames `{type, text?, costKopecks, balanceKopecks, error?}`: a `partial` for each further half second of
 * audio, and after the `{"type":"stop"}` frame a `refined` and a `done`. The text describes the audio received
 * (its seconds and mean loudness). The cost, ceil(seconds / 15) * [StubState.sttPriceKopecksPer15Sec], is taken
 * from [StubState.balanceKopecks] at `done`; once the balance is empty or below the cost of the audio so far, an
 * `error` `AI_BALANCE_EMPTY` ends the session instead.
 */
fun Route.speechStream(state: StubState) {
    webSocket(FluffyServerConfig.pathSpeechStream) {
        var bytes = 0L
        var loudness = 0L
        suspend fun reply(type: String, text: String? = null, cost: Long = 0, error: String? = null) =
            send(Frame.Text(buildJsonObject {
                put("type", type)
                text?.let { put("text", it) }
                put("costKopecks", cost)
                put("balanceKopecks", state.balanceKopecks)
                error?.let { put("error", it) }
            }.toString()))
        var over = false
        for (frame in incoming) {
            if (over) continue
            if (frame is Frame.Binary) {
                val pcm = frame.readBytes()
                for (i in 0 until pcm.size - 1 step 2) loudness += abs((pcm[i + 1].toInt() shl 8) or (pcm[i].toInt() and 0xFF))
                bytes += pcm.size
            } else if (frame !is Frame.Text ||
                Json.parseToJsonElement(frame.readText()).jsonObject["type"]?.jsonPrimitive?.content != "stop"
            ) continue
            val cost = (bytes + 15 * 32000 - 1) / (15 * 32000) * state.sttPriceKopecksPer15Sec
            // The audio so far must be paid for; the socket stays open until the client closes it.
            val unpaid = state.balanceKopecks <= 0 || state.balanceKopecks < cost
            over = unpaid || frame is Frame.Text
            if (unpaid) {
                reply("error", error = "AI_BALANCE_EMPTY")
            } else if (frame is Frame.Binary) {
                if ((bytes - frame.data.size) / 16000 < bytes / 16000) reply("partial", describe(bytes, loudness))
            } else {
                state.balanceKopecks -= cost
                reply("refined", describe(bytes, loudness))
                reply("done", cost = cost)
            }
        }
    }
}

/** E.g. "Запись 2.5 с, громкость 12%": mean absolute sample against full scale. */
private fun describe(bytes: Long, loudness: Long) =
    "Запись %.1f с, громкость %d%%".format(java.util.Locale.ROOT, bytes / 32000.0, loudness * 100 / maxOf(bytes / 2, 1) / 32768)
