/*
 * Three kinds of failure that KeyStoreCrypto errors are sorted into.
 */
package app.session2

/**
 * What failed in [KeyStoreCrypto]: the keystore, the cipher, or the key pair it holds.
 */
enum class ErrorType {
    KEYSTORE_EXCEPTION,
    CRYPTO_EXCEPTION,
    INTERNAL_EXCEPTION
}
