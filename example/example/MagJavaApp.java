package example;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import gateway.MagGatewayServer;
import keystore.AndroidKeyStoreProvider;
import nl.bratero.mag.clientcertificate.AndroidKeyStoreClientCertificateManager;
import nl.bratero.mag.core.Authorization;
import nl.bratero.mag.core.ClientCredentials;
import nl.bratero.mag.core.MagConfiguration;
import nl.bratero.mag.core.MagState;
import nl.bratero.mag.core.SamlArtAuthorizationProviderKtKt;
import nl.bratero.mag.core.java.wrapper.FutureKeyValueStorageJavaWrapper;
import nl.bratero.mag.core.java.wrapper.MagClientJavaWrapper;
import nl.bratero.mag.core.java.wrapper.SamlArtAuthorizationProviderJavaWrapper;
import nl.bratero.mag.network.OkHttpNetworkEngine;
import okhttp3.OkHttpClient;
import org.robolectric.RuntimeEnvironment;

/**
 * The gateway client used the way a Java app uses it: through {@link MagClientJavaWrapper}, with its own future-based
 * storage, the OkHttp engine and the Android KeyStore, against the stand-in gateway on a free loopback port.
 */
final class MagJavaApp {

    /** The app's storage: a map that answers with completed futures. */
    static final class MemoryStorage implements FutureKeyValueStorageJavaWrapper {
        private final Map<String, String> values = new ConcurrentHashMap<>();

        @Override public CompletableFuture<Boolean> contains(String key) { return CompletableFuture.completedFuture(values.containsKey(key)); }
        @Override public CompletableFuture<String> get(String key) { return CompletableFuture.completedFuture(values.get(key)); }
        @Override public CompletableFuture<?> put(String key, String value) { values.put(key, value); return CompletableFuture.completedFuture(null); }
        @Override public CompletableFuture<?> delete(String key) { values.remove(key); return CompletableFuture.completedFuture(null); }
        @Override public CompletableFuture<?> deleteAll() { values.clear(); return CompletableFuture.completedFuture(null); }
    }

    private MagJavaApp() {
    }

    /** Registers the device, logs in with the SAML artifact {@code samlArt}, prints what it got, then removes it all. */
    static void run(String samlArt) throws Exception {
        if (samlArt == null) {
            throw new IllegalArgumentException("usage: ./start mag SAML_ARTIFACT");
        }
        AndroidKeyStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        List<MagState> states = new CopyOnWriteArrayList<>();
        try (MagGatewayServer server = new MagGatewayServer("example-app")) {
            MagClientJavaWrapper client = new MagClientJavaWrapper(
                    new MagConfiguration("example-app", server.getEndpoint(), "bratero", "openid", 30L * 24 * 3600),
                    new OkHttpNetworkEngine(new OkHttpClient()),
                    new MemoryStorage(),
                    new MemoryStorage(),
                    new AndroidKeyStoreClientCertificateManager("example-app", context),
                    states::add);
            System.out.println("gateway: " + server.getEndpoint());
            String magIdentifier = client.getMagIdentifier().get();
            System.out.println("MAG identifier: " + magIdentifier);
            ClientCredentials credentials = client.getClientCredentials().get();
            System.out.println("client id: " + credentials.getClientId());
            System.out.println("anonymous token: " + client.getAnonymousAccessToken().get());

            SamlArtAuthorizationProviderJavaWrapper provider = new SamlArtAuthorizationProviderJavaWrapper(
                    SamlArtAuthorizationProviderKtKt.SamlArtAuthorizationProvider(client.getMagClient(), "urn:bratero:saml-art"));
            Authorization authorization = provider.requestAuthorization(samlArt, "").get();
            client.authorize(authorization).get();
            System.out.println("authenticated token: " + client.getAuthenticatedAccessToken().get());
            System.out.println("states: " + states);

            client.removeAndDestroy(5_000).get();
            System.out.println("removed; device known to the gateway: " + (server.certificateOf(magIdentifier) != null));
        }
    }
}
