/*
 * Installs JCA providers whose key pair generator puts each new pair in a shared in-memory map,
 * which the KeyStore engine then reads back by alias, while the cipher hands every call to the
 * JDK's SunJCE RSA cipher.
 */
package keystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.AlgorithmParameters
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.CipherSpi

/**
 * Stand-in for the device's Android keystore, which a JVM host (Robolectric) lacks: the
 * "AndroidKeyStore" provider (its KeyStore and its RSA key pair generator, the pairs kept in memory
 * for the run under the alias that their KeyGenParameterSpec names) and the
 * "AndroidKeyStoreBCWorkaround" provider's RSA cipher, which hands the work on to the JDK's own.
 * A host without the real keystore calls [install] before the app runs.
 */
object AndroidKeyStoreStandIn {

    private val pairs = ConcurrentHashMap<String, KeyPair>()

    /** Registers the providers; one of another loading of this class (a test host's other class loader) is replaced. */
    fun install() {
        register(STORE) {
            add("KeyStore", STORE) { Store() }
            add("KeyPairGenerator", "RSA") { Generator() }
        }
        register(CIPHERS) { add("Cipher", "RSA/ECB/PKCS1Padding") { Rsa() } }
    }

    /** Registers the provider [name] with its [services], unless this loading of the class already has. */
    private fun register(name: String, services: StandIn.() -> Unit) {
        if (Security.getProvider(name)?.javaClass == StandIn::class.java) return
        Security.removeProvider(name)
        Security.addProvider(StandIn(name).apply(services))
    }

    private class StandIn(name: String) : Provider(name, "1.0", "stand-in for the device's $name") {
        fun add(type: String, algorithm: String, make: () -> Any) =
            putService(object : Service(this, type, algorithm, make.javaClass.name, null, null) {
                override fun newInstance(constructorParameter: Any?) = make()
            })
    }

    /** A certificate that only carries its public key, as the app reads it. */
    private class PublicKeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        /**
         * This certificate is no X509Certificate and verify never fails, unlike the device
         * keystore's self-signed X.509 certificate.
         */
        override fun getPublicKey() = key
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey?) = Unit
        override fun verify(key: PublicKey?, sigProvider: String?) = Unit
        override fun toString() = "stand-in certificate of ${key.algorithm} key"
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
        override fun engineGetCertificate(alias: String): Certificate? = pairs[alias]?.public?.let(::PublicKeyCertificate)
        override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
        override fun engineContainsAlias(alias: String) = pairs.containsKey(alias)
        override fun engineIsKeyEntry(alias: String) = pairs.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
        override fun engineAliases() = Collections.enumeration(pairs.keys.toList())
        override fun engineSize() = pairs.size
        /**
         * No creation date is kept, where the device keystore returns when the entry was made.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineGetCertificateAlias(cert: Certificate) = pairs.entries.firstOrNull { it.value.public == cert.publicKey }?.key
        /**
         * Imported keys are refused here, though the device keystore accepts them.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the key pair generator")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the key pair generator")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("keys are made by the key pair generator")
        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("the keystore is not written out")
    }

    class Generator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw UnsupportedOperationException("the keystore needs a KeyGenParameterSpec")

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }

        /**
         * Only the spec's alias and key size are used, so purposes, digests, paddings and user
         * authentication go unenforced, and the private key gives its encoding, where a device
         * keystore key gives none.
         */
        override fun generateKeyPair(): KeyPair {
            val spec = spec!!
            val pair = KeyPairGenerator.getInstance("RSA", "SunRsaSign")
                .apply { initialize(if (spec.keySize > 0) spec.keySize else 2048) }.generateKeyPair()
            pairs[spec.keystoreAlias] = pair
            return pair
        }
    }

    class Rsa : CipherSpi() {
        private val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE")

        override fun engineSetMode(mode: String) = Unit
        override fun engineSetPadding(padding: String) = Unit
        override fun engineGetBlockSize() = cipher.blockSize
        override fun engineGetOutputSize(inputLen: Int) = cipher.getOutputSize(inputLen)
        override fun engineGetIV(): ByteArray? = cipher.iv
        override fun engineGetParameters(): AlgorithmParameters? = cipher.parameters
        override fun engineInit(opmode: Int, key: Key, random: SecureRandom?) = cipher.init(opmode, key)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameterSpec?, random: SecureRandom?) = cipher.init(opmode, key)
        override fun engineInit(opmode: Int, key: Key, params: AlgorithmParameters?, random: SecureRandom?) = cipher.init(opmode, key)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int): ByteArray? = cipher.update(input, offset, len)
        override fun engineUpdate(input: ByteArray, offset: Int, len: Int, output: ByteArray, outputOffset: Int) =
            cipher.update(input, offset, len, output, outputOffset)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int): ByteArray =
            if (input == null) cipher.doFinal() else cipher.doFinal(input, offset, len)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int, output: ByteArray, outputOffset: Int) =
            if (input == null) cipher.doFinal(output, outputOffset) else cipher.doFinal(input, offset, len, output, outputOffset)
    }

    private const val STORE = "AndroidKeyStore"
    private const val CIPHERS = "AndroidKeyStoreBCWorkaround"
}
