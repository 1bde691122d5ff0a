/*
 * Shares one stub HTTP server across the test JVM and gives tests two helpers for the Swing
 * thread. The lazy property starts the server and points the fluffy.server system property at its
 * local address. It then checks that FluffyServerConfig built its routes from that address, and
 * stops the server at JVM exit. onEdt runs a block on Dispatchers.Main and returns its result, and
 * await polls a condition there.
 */
package ru.norlera.ai.stubs

import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
        // Fails here if FluffyServerConfig was already built from another base.
        check(FluffyServerConfig.routeMessages.startsWith(base)) { "FluffyServerConfig was read before TestServer.start()" }
        Runtime.getRuntime().addShutdownHook(Thread { stub.stop() })
        stub
    }

    /** Starts the stub on a free port on the first call and points `fluffy.server` at it; then returns the same one. */
    fun start(): StubServer = stub
}

/** Runs [block] on the Swing thread, where Decompose components live, and returns its result. */
fun <T> onEdt(block: suspend () -> T): T = runBlocking(Dispatchers.Main) { block() }

/** Polls [condition] on the Swing thread until it holds; fails after 15 s naming [what]. */
fun await(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    // The condition runs on the Swing thread, where component state is written. Between checks the
    // test thread sleeps 50 ms.
    while (!onEdt { condition() }) {
        assertTrue(System.currentTimeMillis() < end, "timed out waiting for $what")
        Thread.sleep(50)
    }
}
