/*
 * Builds a Ktor HttpClient on the CIO engine that serializes JSON bodies with the shared myJson
 * configuration and can open WebSocket sessions.
 */
package ru.norlera.ai.platform

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.serialization.kotlinx.json.json

import ru.norlera.ai.config.myJson

fun createSpeechHttpClient(): HttpClient =
    HttpClient(CIO) {
        install(ContentNegotiation) {
            json(myJson)
        }
        install(WebSockets)
    }
