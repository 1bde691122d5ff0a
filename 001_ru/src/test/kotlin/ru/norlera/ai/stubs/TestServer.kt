package ru.norlera.ai.stubs

import ru.norlera.ai.config.FluffyServerConfig

/**
 * One stub server per test JVM. FluffyServerConfig reads `fluffy.server` once, so every test that reaches the
 * server calls [start] before anything touches FluffyServerConfig (e.g. before initKoin()).
 */
object TestServer {
    private val stub: StubServer by lazy {
        val stub = startStubServer()
        val base = "http://127.0.0.1:${stub.port}"
        System.setProperty("fluffy.server", base)
        check(FluffyServerConfig.routeMessages.startsWith(base)) { "FluffyServerConfig was read before TestServer.start()" }
        Runtime.getRuntime().addShutdownHook(Thread { stub.stop() })
        stub
    }

    /** Starts the stub on a free port on the first call and points `fluffy.server` at it; then returns the same one. */
    fun start(): StubServer = stub
}
