/*
 * Opens an authenticated WebSocket to the speech stream route, passing the chosen language as a
 * query parameter and the stored JWT as a bearer header, then wraps the live session together with
 * the caller's coroutine scope in a SpeechStreamSession.
 */
package ru.norlera.ai.platform

import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.header
import io.ktor.http.takeFrom
import kotlinx.coroutines.CoroutineScope
import ru.norlera.ai.config.FluffyServerConfig
import ru.norlera.ai.prefs.PrefsManager

class SpeechStreamClient(
    private val httpClient: HttpClient,
    private val prefsManager: PrefsManager
) {
    suspend fun connect(language: String, scope: CoroutineScope): SpeechStreamSession {
        // The token is read once per connect call, so an open session keeps the token it started
        // with.
        val token = prefsManager.user.jWToken
        val session = httpClient.webSocketSession {
            // The stream stays open for the whole dictation, so no request timeout applies
            timeout { requestTimeoutMillis = Long.MAX_VALUE }
            url {
                takeFrom(FluffyServerConfig.routeSpeechStream)
                parameters.append("language", language)
            }
            header("Authorization", "Bearer $token")
        }
        return SpeechStreamSession(session, scope)
    }
}
