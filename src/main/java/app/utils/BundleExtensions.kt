/*
 * Stores an arbitrary value in a Bundle under a key by choosing the typed put for its runtime
 * type. The other functions each forward to one Bundle setter.
 */
package app.utils

import android.os.Bundle

fun Bundle.putValue(key: String, value: Any?) {
	// Unmatched types such as Double are stored as toString text, so 2.5 is read back only through
	// getString, as "2.5".
	when (value) {
		// Null is stored as a null String, so the key still exists.
		null -> putString(key, null)
		is String -> putStringValue(key, value)
		is Long -> putLongValue(key, value)
		is Int -> putIntValue(key, value)
		is Float -> putFloatValue(key, value)
		is Boolean -> putBooleanValue(key, value)
		is Short -> putShortValue(key, value)
		else -> putStringValue(key, value.toString())
	}
}

fun Bundle.putFloatValue(key: String, value: Float) {
	putFloat(key, value)
}

fun Bundle.putIntValue(key: String, value: Int) {
	putInt(key, value)
}

fun Bundle.putLongValue(key: String, value: Long) {
	putLong(key, value)
}

fun Bundle.putStringValue(key: String, value: String) {
	putString(key, value)
}

fun Bundle.putShortValue(key: String, value: Short) {
	putShort(key, value)
}

fun Bundle.putBooleanValue(key: String, value: Boolean) {
	putBoolean(key, value)
}
