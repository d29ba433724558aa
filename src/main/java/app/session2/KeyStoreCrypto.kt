/*
 * Keeps one RSA key pair in the Android Keystore under a fixed alias and uses it to encrypt and
 * decrypt short strings. ensureKeyPair must run before encrypt or decrypt can succeed, and it
 * creates the pair only when hasKeyPair finds none. encrypt turns UTF-8 text into one RSA block
 * with PKCS#1 padding using the public key and returns Base64. decrypt reverses that with the
 * private key. Each key lookup loads the keystore afresh. Every failure is rethrown as
 * CryptoException, except during key generation, where it is only logged.
 */
package app.session2

import app.utils.CrashLogger
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.UnrecoverableKeyException
import java.security.spec.AlgorithmParameterSpec
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.security.auth.x500.X500Principal

class KeyStoreCrypto {

    companion object {
        private const val KEY_STORE_PROVIDER = "AndroidKeyStore"
        /**
         * The one alias used for generation and for every lookup; a pair stored under any other
         * alias is never found by this class.
         */
        private const val KEY_PAIR_ALIAS = "MailAndDriveKeyPair"
        private const val KEY_STORE_ALGO = "RSA"
    }

    /**
     * Safe to call repeatedly: generation happens only when no key is stored under the alias. A
     * keystore load failure surfaces from hasKeyPair as a CryptoException before any generation is
     * tried.
     */
    fun ensureKeyPair(context: Context) {
        if (!hasKeyPair()) {
            generateKeyPair(context)
        }
    }

    fun hasKeyPair(): Boolean {
        try {
            // Keystore keys take no password, hence null; getKey returns null when the alias is
            // absent, which makes this false.
            val keyPair = getKeyStore().getKey(KEY_PAIR_ALIAS, null)
            return keyPair != null
        } catch (ex: UnrecoverableKeyException) {
            ex.printStackTrace()
            throw CryptoException(ex.message, ex, ErrorType.KEYSTORE_EXCEPTION)
        } catch (e: Exception) {
            throw CryptoException(e.message, e, ErrorType.KEYSTORE_EXCEPTION)
        }
    }

    /**
     * Failures are recorded through CrashLogger and not rethrown, so callers learn of a missing
     * pair only when getPrivateKey or getPublicKey checks hasKeyPair.
     */
    private fun generateKeyPair(context: Context) {
        try {
            val startDate = Calendar.getInstance()
            val endDate = Calendar.getInstance()
            // This sets only the certificate validity: a pair created in some year stays valid
            // until 99 years later.
            endDate.add(Calendar.YEAR, 99)

            val keyPairGenerator = KeyPairGenerator.getInstance(KEY_STORE_ALGO, KEY_STORE_PROVIDER)

            keyPairGenerator.initialize(createKeySpec(context, startDate.time, endDate.time))
            // With the AndroidKeyStore provider, generating also stores the pair under the alias
            // from the spec, so the returned pair is not kept.
            keyPairGenerator.generateKeyPair()
        } catch (e: Exception) {
            CrashLogger.recordException(
                CryptoException(
                    "generateAsymmetricKeyPair fail " + e.message,
                    e,
                    ErrorType.KEYSTORE_EXCEPTION
                )
            )
        }

    }

    private fun createKeySpec(context: Context, startDate: Date, endDate: Date): AlgorithmParameterSpec {
        // The PKCS1 encryption padding set here must match the RSA/ECB/PKCS1Padding transformation
        // used in encrypt and decrypt, because keystore keys are restricted to the paddings they
        // were created with.
        return KeyGenParameterSpec.Builder(
            KEY_PAIR_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT
                    or KeyProperties.PURPOSE_DECRYPT
        )
            .setCertificateSubject(X500Principal("CN=SecureDeviceStorage, O=ExampleApp, C=France"))
            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .setCertificateSerialNumber(BigInteger.TEN)
            .setCertificateNotBefore(startDate).setCertificateNotAfter(endDate)
            .build()
    }

    @Throws(CryptoException::class)
    private fun getKeyStore(): KeyStore {
        return try {
            val keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER)
            // A KeyStore instance must be loaded before use; passing null loads it without
            // parameters.
            keyStore.load(null)

            keyStore
        } catch (e: Exception) {
            throw CryptoException(e.message, e, ErrorType.KEYSTORE_EXCEPTION)
        }

    }

    @Throws(CryptoException::class)
    private fun getPrivateKey(): PrivateKey {
        try {
            if (!hasKeyPair()) {
                throw CryptoException("KeyPair does not exist in Keystore", null, ErrorType.INTERNAL_EXCEPTION)
            }

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The cast throws if the alias holds something other than a private key, and the
                // catch below wraps that.
                getKeyStore().getKey(KEY_PAIR_ALIAS, null) as PrivateKey
            } else {
                val entry = getKeyStore().getEntry(KEY_PAIR_ALIAS, null) as KeyStore.PrivateKeyEntry
                entry.privateKey
            }
        } catch (e: Exception) {
            // This also catches the INTERNAL_EXCEPTION thrown above and rewraps it, so callers
            // receive KEYSTORE_EXCEPTION in both cases.
            throw CryptoException(e.message, e, ErrorType.KEYSTORE_EXCEPTION)
        }

    }


    @Throws(CryptoException::class)
    private fun getPublicKey(): PublicKey {
        try {
            if (!hasKeyPair()) {
                throw CryptoException("KeyPair does not exist in Keystore", null, ErrorType.INTERNAL_EXCEPTION)
            }

            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The public key is read from the certificate created with the pair at generation.
                getKeyStore().getCertificate(KEY_PAIR_ALIAS).publicKey
            } else {
                val entry = getKeyStore().getEntry(KEY_PAIR_ALIAS, null) as KeyStore.PrivateKeyEntry
                entry.certificate.publicKey
            }


        } catch (e: Exception) {
            throw CryptoException(e.message, e, ErrorType.KEYSTORE_EXCEPTION)
        }

    }


    /**
     * Cette méthode permet de déchiffrer le message chiffré à l'appel de la méthode encrypt par RSA
     * l'utilisation de la classe CipherInputStream permet d'obtenir directement un flux inputStream
     * par le déchiffrement des données chiffrées à l'écriture
     *
     *
     * @param encryptedMessage qui est la chaine de caractères chiffré en RSA et encodage en base64
     * @return le message clair (non chiffré et décodé en base64
     */
    @Throws(CryptoException::class)
    fun decrypt(encryptedMessage: String): String {
        try {
            // The provider is named explicitly; if getInstance cannot find it, the catch reports
            // CRYPTO_EXCEPTION.
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")

            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey())

            // Base64.DEFAULT accepts the line breaks that encrypt's DEFAULT encoding inserts.
            val decodedBytes = Base64.decode(encryptedMessage, Base64.DEFAULT)
            val bis = ByteArrayInputStream(decodedBytes)
            val cis = CipherInputStream(bis, cipher)
            val baos = ArrayList<Byte>()
            // Reads one byte at a time until -1; the whole plaintext comes from the single RSA
            // block that encrypt produced.
            var ich = cis.read()
            while (ich != -1) {
                baos.add(ich.toByte())
                ich = cis.read()
            }
            val bb = ByteArray(baos.size)
            for (i in bb.indices) {
                bb[i] = baos[i]
            }
            // Uses the same charset as encrypt, so text round-trips unchanged.
            return String(bb, 0, bb.size, Charset.forName("UTF-8"))
        } catch (e: Exception) {
            throw CryptoException(e.message, e, ErrorType.CRYPTO_EXCEPTION)
        }

    }


    @Throws(CryptoException::class)
    fun encrypt(plainMessage: String): String {
        try {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey())

            val os = ByteArrayOutputStream()
            val cos = CipherOutputStream(os, cipher)

            // With RSA/ECB/PKCS1Padding all bytes go into one block, so the UTF-8 input must fit
            // the key size minus 11 bytes of padding, for example 245 bytes with a 2048-bit key.
            cos.write(plainMessage.toByteArray(Charset.forName("UTF-8")))

            // Closing runs the final cipher step; os holds the ciphertext only after that.
            cos.close()

            val encryptedData = os.toByteArray()

            return Base64.encodeToString(encryptedData, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            // Encryption failures carry KEYSTORE_EXCEPTION, while decrypt failures carry
            // CRYPTO_EXCEPTION.
            throw CryptoException(e.message, e, ErrorType.KEYSTORE_EXCEPTION)
        }

    }


}
