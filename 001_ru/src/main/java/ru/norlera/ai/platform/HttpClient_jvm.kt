/*
 * Builds the JVM Ktor client on OkHttp with kotlinx JSON negotiation via myJson, WebSocket support
 * and timeouts set twice.
 */
package ru.norlera.ai.platform

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.TimeUnit
import ru.norlera.ai.config.myJson

fun createHttpClient(): HttpClient = HttpClient(OkHttp) {

    engine {
        // OkHttp's own socket limits, in seconds.
        config {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
        }
    }

    install(ContentNegotiation) {
        json(myJson)
    }
    install(WebSockets)

    // Ktor-level limits in milliseconds, matching OkHttp: 30 s to connect, 60 s per whole request
    // and per socket inactivity.
    install(HttpTimeout) {
        requestTimeoutMillis = 60000
        connectTimeoutMillis = 30000
        socketTimeoutMillis = 60000
    }
}
