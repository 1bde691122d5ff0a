/*
 * Streams binary audio out over a WebSocket while a background coroutine decodes incoming text
 * frames as JSON events into an unbounded channel. The reader completes a shared deferred with the
 * first "done" or "error" event, or with null when the stream ends or fails. Callers send audio,
 * then stop and await, then close.
 */
package ru.norlera.ai.platform

import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ru.norlera.ai.config.myJson
import kotlinx.serialization.decodeFromString

class SpeechStreamSession(
    private val session: DefaultClientWebSocketSession,
    scope: CoroutineScope
) {
    /**
     * Unlimited capacity means sending here never suspends the reader.
     */
    val events = Channel<SpeechStreamEvent>(Channel.UNLIMITED)
    private val done = CompletableDeferred<SpeechStreamEvent?>()

    private val reader = scope.launch {
        try {
            for (frame in session.incoming) {
                // Non-text frames and text that fails to decode are skipped.
                if (frame !is Frame.Text) continue
                val event = runCatching {
                    myJson.decodeFromString<SpeechStreamEvent>(frame.readText())
                }.getOrNull() ?: continue
                events.send(event)
                // Only the first terminal event counts, since later complete calls do nothing, but
                // later events still reach the channel.
                if (event.type == "done" || event.type == "error") done.complete(event)
            }
            done.complete(null)
            events.close()
        } catch (e: CancellationException) {
            done.complete(null)
            events.close()
            throw e
        } catch (_: Exception) {
            done.complete(null)
            events.close()
        } catch (e: Throwable) {
            done.complete(null)
            events.close()
            throw e
        }
    }

    suspend fun sendAudio(audio: ByteArray) {
        session.send(Frame.Binary(true, audio))
    }

    suspend fun stopAndAwaitDone(timeoutMillis: Long = 20_000): SpeechStreamEvent? {
        runCatching { session.send(Frame.Text("""{"type":"stop"}""")) }
        // Returns null on timeout, after 20 seconds by default, or when the stream ended without a
        // terminal event.
        return withTimeoutOrNull(timeoutMillis) { done.await() }
    }

    suspend fun close() {
        runCatching { session.close(CloseReason(CloseReason.Codes.NORMAL, "client_done")) }
        // Cancelling the reader makes it close the events channel.
        reader.cancel()
    }
}
