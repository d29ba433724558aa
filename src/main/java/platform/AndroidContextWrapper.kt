/*
 * Wraps one private SharedPreferences file. The typed getters return the caller's default when the
 * key is absent, and the setters write through apply. Only the string pair can route values
 * through a KeyStoreCrypto built on first use, so numbers, booleans and sets are stored
 * unencrypted.
 */
package platform

import android.content.Context
import android.content.SharedPreferences
import app.session2.KeyStoreCrypto

/**
 * The app's SharedPreferences file for session and account values. A string written with
 * encrypt = true is stored encrypted by [KeyStoreCrypto] and must be read back with decrypt = true;
 * an empty string is stored as it is.
 */
class AndroidContextWrapper(private val context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    /**
     * lazy defers building the crypto and its key pair until the first encrypted write or
     * decrypted read, so plain calls never touch it.
     */
    private val crypto by lazy { KeyStoreCrypto().also { it.ensureKeyPair(context) } }

    fun getString(key: String, defaultValue: String, decrypt: Boolean = false): String {
        // An absent key returns the default unchanged and never decrypted, so the default must be
        // plain text.
        val value = preferences.getString(key, null) ?: return defaultValue
        // A value read with decrypt = false comes back in its stored form, encrypted or not.
        return if (decrypt && value.isNotEmpty()) crypto.decrypt(value) else value
    }

    fun putString(key: String, value: String, encrypt: Boolean = false) {
        val stored = if (encrypt && value.isNotEmpty()) crypto.encrypt(value) else value
        // apply updates memory at once and the disk later, so a following get already sees the new
        // value.
        preferences.edit().putString(key, stored).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()

    fun getInt(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getLong(key: String, defaultValue: Long) = preferences.getLong(key, defaultValue)

    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    /**
     * Passing null as the preferences default lets a missing key fall back to the caller's set.
     */
    fun getStringSet(key: String, defaultValue: Set<String>): Set<String> =
        preferences.getStringSet(key, null) ?: defaultValue

    fun putStringSet(key: String, value: Set<String>) = preferences.edit().putStringSet(key, value).apply()

    fun contains(key: String) = preferences.contains(key)

    fun remove(key: String) = preferences.edit().remove(key).apply()

    /**
     * SharedPreferences holds listeners weakly, so the caller must keep its own reference or the
     * listener may stop firing.
     */
    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        preferences.registerOnSharedPreferenceChangeListener(listener)

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        preferences.unregisterOnSharedPreferenceChangeListener(listener)

    private companion object {
        const val PREFERENCES_NAME = "session_preferences"
    }
}
