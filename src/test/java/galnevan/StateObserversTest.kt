/*
 * Checks that MagClient reports its activity through two observer objects whose calls are captured
 * in Runtime.calls, a global log of invocations on managed peers. The test runs a local gateway
 * server, builds a client against it and asks for an identifier, which forces device registration.
 * It waits until the state observer has seen ANONYMOUS and then destroys the client. Only after
 * that does it check the whole log, so every assertion sees the final set of calls.
 */
package galnevan

import gateway.MagGatewayServer
import keystore.AndroidKeyStoreProvider
import mono.android.Runtime
import nl.bratero.mag.MemoryKeyValueStorage
import nl.bratero.mag.blocking
import nl.bratero.mag.clientcertificate.AndroidKeyStoreClientCertificateManager
import nl.bratero.mag.core.MagClient
import nl.bratero.mag.core.MagConfiguration
import nl.bratero.mag.core.MagState
import nl.bratero.mag.eventually
import nl.bratero.mag.network.OkHttpNetworkEngine
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StateObserversTest {

    /**
     * Runtime.calls is shared by every peer in the process, so the filter matches by identity
     * (===) and returns only this observer's calls, in the order they were recorded.
     */
    private fun callsOf(peer: Any) = Runtime.calls.filter { it.peer === peer }

    @Test
    fun `MagClient tells the managed observers its states and transitions`() {
        // The keystore provider must be in place before AndroidKeyStoreClientCertificateManager is
        // built, because the client-certificate manager relies on it.
        AndroidKeyStoreProvider.install()
        val stateObserver = MagStateObserver()
        val internalStateObserver = InternalStateObserver()
        // `use` closes the server when the block ends, after client.destroy(), so the client never
        // outlives its endpoint. The same CLIENT_ID is given to the server and to the
        // configuration so the server accepts the client.
        MagGatewayServer(CLIENT_ID).use { server ->
            val client = MagClient(
                MagConfiguration(CLIENT_ID, server.endpoint, "bratero", "openid", 24 * 3600),
                OkHttpNetworkEngine(OkHttpClient()),
                MemoryKeyValueStorage(),
                MemoryKeyValueStorage(),
                AndroidKeyStoreClientCertificateManager("wrappers-test", RuntimeEnvironment.getApplication()),
                stateObserver,
                internalStateObserver,
            )
            // blocking waits for the identifier, and getOrThrow turns a failed registration into a
            // test failure instead of letting it be ignored.
            blocking { client.getMagIdentifier() }.getOrThrow()
            // State callbacks can arrive after getMagIdentifier returns, so eventually keeps
            // checking until a single-argument onStateChanged(ANONYMOUS) call is logged.
            eventually { callsOf(stateObserver).any { it.args.contentEquals(arrayOf(MagState.ANONYMOUS)) } }
            client.destroy()
        }

        // Checked after the server is closed: the state observer must have received nothing but
        // n_onStateChanged calls.
        assertTrue(callsOf(stateObserver).all { it.method == "n_onStateChanged" })
        val transitions = callsOf(internalStateObserver)
        assertTrue(transitions.all { it.method == "n_stateTransition" })
        // The device state machine must report the step from New to Registering, with an empty
        // string and a null as its last two arguments.
        assertTrue(transitions.any { it.args.contentEquals(arrayOf("DeviceStateMachine", "New", "Registering", "", null)) })
    }

    companion object {
        /**
         * Also used as the server's client id, so both sides agree.
         */
        const val CLIENT_ID = "wrappers-test"
    }
}
