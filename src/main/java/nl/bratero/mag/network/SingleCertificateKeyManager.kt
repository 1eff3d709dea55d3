package nl.bratero.mag.network

import java.net.Socket
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate

import javax.net.ssl.X509ExtendedKeyManager

import kotlin.collections.listOfNotNull

/**
 * This is an implementation of X509ExtendedKeyManager that makes it possible to use a single
 * certificate when setting up SSL connections.
 *
 * Example usage:
 *
 * ```
 * val sslContext = SSLContext.getInstance("TLS")
 *
 * val keyStore = KeyStore.getInstance("PKCS12")
 * val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
 * val keyPassword: (CharArray) = ...
 *
 * keyManagerFactory.init(keyStore, keyPassword)
 * val keyManager = SingleCertificateKeyManager()
 *
 * keyManagerFactory.keyManagers.filterIsInstance<X509ExtendedKeyManager>().forEach {
 *     val alias = it.clientAliases?.get(0)
 *     if (alias != null) {
 *         keyManager.certificate = it.getCertificateChain(alias)[0]
 *         keyManager.privateKey = it.getPrivateKey(alias)
 *     }
 * }
 * sslContext.init(arrayOf(keyManager), null, null)
 * ```
 */

class SingleCertificateKeyManager : X509ExtendedKeyManager() {

    /**
     * Set both before the SSLContext uses this manager; each lookup returns whatever is set at
     * call time.
     */
    var certificate: X509Certificate? = null
    var privateKey: PrivateKey? = null

    /**
     * Every alias query answers with this one name, so the alias passed to the lookups below is
     * never used to choose anything.
     */
    private val dummyAlias = "client-certificate"

    override fun getClientAliases(keyType: String?, issuers: Array<Principal>?): Array<String>? {
        return arrayOf(dummyAlias)
    }

    override fun getServerAliases(keyType: String?, issuers: Array<Principal>?): Array<String>? {
        return arrayOf(dummyAlias)
    }

    /**
     * Gives an empty array, not null, while no certificate is set; the chain never holds more than
     * this one certificate.
     */
    override fun getCertificateChain(alias: String?): Array<X509Certificate>? {
        return listOfNotNull(certificate).toTypedArray()
    }

    override fun chooseClientAlias(
        keyType: Array<out String>?,
        issuers: Array<out Principal>?,
        socket: Socket?,
    ): String? {
        return dummyAlias
    }

    override fun chooseServerAlias(
        keyType: String?,
        issuers: Array<out Principal>?,
        socket: Socket?,
    ): String? {
        return dummyAlias
    }

    /**
     * Stays null until privateKey is assigned.
     */
    override fun getPrivateKey(alias: String?): PrivateKey? {
        return privateKey
    }
}
