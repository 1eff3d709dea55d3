/*
 * Manages one RSA key pair and its certificate in the Android Keystore, all under a single alias,
 * identifier. createNewKeyPair makes a key whose generated certificate has CN=mag-sdk as its name.
 * storeClientCertificate later swaps that certificate for a given one and keeps the private key.
 * hasClientCertificate tells the two cases apart by issuer. Keystore access is synchronized on the
 * instance, and listeners hear of changes only when a caller invokes
 * invokeClientCertificateChanged.
 */
package nl.bratero.mag.clientcertificate

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class AndroidKeyStoreClientCertificateManager(
    private val identifier: String,
    private val context: Context,
) : ClientCertificateManager {
    private val certificateChangedListeners = mutableListOf<CertificateChangedListener>()

    /**
     * Opened on first use, and load(null) initializes the Android Keystore, which takes no stream
     * or password.
     */
    private val androidKeyStore: KeyStore by lazy {
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    }

    override fun removeKeyMaterial() = synchronized(this) {
        androidKeyStore.deleteEntry(identifier)
    }

    override fun hasClientCertificate(): Boolean = synchronized(this) {
        // A missing alias or an entry that is not a private-key entry gives null here, and the
        // method then returns false.
        val certificate = (androidKeyStore.getEntry(identifier, null) as? KeyStore.PrivateKeyEntry)?.certificate
        (certificate as? X509Certificate)?.issuerX500Principal?.let {
            // The generated certificate's issuer is CN=mag-sdk, so this is true only after
            // storeClientCertificate has put in a certificate with a different issuer.
            it.name != "CN=mag-sdk"
        } ?: false
    }

    override fun createNewKeyPair(): Unit = synchronized(this) {
        // The alias is the keystore entry name, so calling this again replaces the existing pair
        // and any certificate stored for it.
        val keyGenSpec = KeyGenParameterSpec.Builder(identifier, KeyProperties.PURPOSE_SIGN)
            .setKeySize(2048)
            .setUserAuthenticationRequired(false)
            .setCertificateSubject(X500Principal("CN=mag-sdk"))
            .setDigests(
                KeyProperties.DIGEST_NONE,
                KeyProperties.DIGEST_SHA256,
                KeyProperties.DIGEST_SHA384,
                KeyProperties.DIGEST_SHA512
            )
            .setSignaturePaddings(
                KeyProperties.SIGNATURE_PADDING_RSA_PSS,
                KeyProperties.SIGNATURE_PADDING_RSA_PKCS1
            )
            .setEncryptionPaddings(
                KeyProperties.ENCRYPTION_PADDING_NONE,
                KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1
            )
            .build()
        KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore").apply {
            initialize(keyGenSpec)
        }.generateKeyPair()
    }

    override fun getPublicKeyData(): ByteArray = synchronized(this) {
        // The !! throws if the alias has no entry. This works for both the generated and the
        // stored certificate, since they share one key.
        androidKeyStore.getCertificate(identifier)!!.publicKey.encoded
    }

    override fun generateSHA512WithRSASignature(data: ByteArray): ByteArray = synchronized(this) {
        val signature = Signature.getInstance("SHA512withRSA")
        // getPrivateKey takes the same lock again, which JVM monitors allow because they are
        // reentrant.
        signature.initSign(getPrivateKey())
        signature.update(data)
        signature.sign()
    }

    override fun storeClientCertificate(certificate: Certificate) = synchronized(this) {
        // Rewrites the entry with the existing private key and a one-element chain, with no
        // password.
        androidKeyStore.setKeyEntry(
            identifier, getPrivateKey(), null, arrayOf(certificate)
        )
    }

    override fun getClientCertificate(): Certificate? = synchronized(this) {
        // Returns null while only the generated CN=mag-sdk certificate exists.
        if (hasClientCertificate()) androidKeyStore.getCertificate(identifier) else null
    }

    override fun getPrivateKey(): PrivateKey? = synchronized(this) {
        androidKeyStore.getKey(identifier, null) as? PrivateKey
    }

    override fun addClientCertificateChangedListener(listener: CertificateChangedListener) {
        certificateChangedListeners.add(listener)
    }

    override fun removeClientCertificateChangedListener(listener: CertificateChangedListener) {
        certificateChangedListeners.remove(listener)
    }

    override fun invokeClientCertificateChanged(certificate: Certificate, privateKey: PrivateKey) {
        // Runs on the caller's thread, in the order the listeners were added.
        certificateChangedListeners.forEach { it.certificateChanged(certificate, privateKey) }
    }
}
