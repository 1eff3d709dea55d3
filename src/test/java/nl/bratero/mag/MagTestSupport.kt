/*
 * Provides the test harness for the client. MemoryKeyValueStorage backs the client's public and
 * authenticated storage with a concurrent map, which tests also read and change directly. MagApp
 * wires one client per test to a fresh MagGatewayServer, those two storages and a keystore
 * certificate manager with its own name. It also records every state and transition. blocking runs
 * a suspending call under a timeout, and eventually polls conditions that the client's coroutines
 * make true later.
 */
package nl.bratero.mag

import gateway.MagGatewayServer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import nl.bratero.mag.clientcertificate.AndroidKeyStoreClientCertificateManager
import nl.bratero.mag.core.MagClient
import nl.bratero.mag.core.MagConfiguration
import nl.bratero.mag.core.MagState
import nl.bratero.mag.network.OkHttpNetworkEngine
import nl.bratero.mag.storage.KeyValueStorage
import okhttp3.OkHttpClient
import org.robolectric.RuntimeEnvironment

/** The app's storage in the tests: a map, which the tests also read and change. */
class MemoryKeyValueStorage : KeyValueStorage {
    /**
     * A concurrent map, because the client's coroutines and the test thread read and write it at
     * the same time.
     */
    val values = ConcurrentHashMap<String, String>()
    override suspend fun contains(key: String) = values.containsKey(key)
    override suspend fun get(key: String) = values[key]
    override suspend fun put(key: String, value: String) { values[key] = value }
    override suspend fun delete(key: String) { values.remove(key) }
    /**
     * An expression body, so deleteAll returns the Unit that clear gives.
     */
    override suspend fun deleteAll() = values.clear()
}

/** One app: a MagClient made by MagClient(...) against the stand-in gateway, with its storages and observed states. */
class MagApp(renewIntervalInSeconds: Long = 24 * 3600) : AutoCloseable {
    val server = MagGatewayServer(CLIENT_ID)
    val public = MemoryKeyValueStorage()
    val authenticated = MemoryKeyValueStorage()
    /**
     * Copy-on-write lists, because the listeners append from the client's coroutines while tests
     * read them, for instance with takeLast.
     */
    val states = CopyOnWriteArrayList<MagState>()
    val transitions = CopyOnWriteArrayList<String>()
    /**
     * System.nanoTime() gives each app's manager its own name, apart from any other app's in the
     * same process.
     */
    val certificateManager = AndroidKeyStoreClientCertificateManager("mag-test-${System.nanoTime()}", RuntimeEnvironment.getApplication())
    val client: MagClient

    init {
        // The keystore provider is installed before the client is built; the manager above is only
        // constructed by then.
        AndroidKeyStoreProvider.install()
        // The organisation "bratero" reappears as O=bratero in the issued certificate's subject,
        // and "openid" is the scope that MagRulesTest's logIn stores.
        client = MagClient(
            MagConfiguration(CLIENT_ID, server.endpoint, "bratero", "openid", renewIntervalInSeconds),
            OkHttpNetworkEngine(OkHttpClient()),
            public,
            authenticated,
            certificateManager,
            { states += it },
            { component, old, new, _, _ -> transitions += "$component: $old -> $new" },
        )
    }

    override fun close() {
        // The client is destroyed first, then the server it talks to.
        client.destroy()
        server.close()
    }

    companion object {
        const val CLIENT_ID = "mag-test-client"
    }
}

/**
 * A call that hangs fails after 30 seconds with withTimeout's cancellation exception rather than
 * blocking the test run.
 */
fun <T> blocking(block: suspend () -> T): T = runBlocking { withTimeout(30_000) { block() } }

/** Waits until [condition] holds (the state machines run on their own coroutines). */
fun eventually(condition: () -> Boolean) {
    // Polls every 20 ms for up to 10 seconds. check then throws IllegalStateException with
    // "condition not met in time".
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(20)
    }
}
