/*
 * Null-returning JSONObject readers that turn a JSONException (a missing or mistyped field) into
 * null, plus toMap, which recursively converts a JSONObject into plain Kotlin maps and lists.
 */
package app.extensions

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal fun JSONObject.getBooleanOrNull(name: String) = try {
    getBoolean(name)
} catch (jsonException: JSONException) {
    // Fallback for numeric flags: 1 gives true, 0 gives false, and any other int (e.g. 2) gives
    // null.
    getIntOrNull(name)?.let { value ->
        when (value) {
            0 -> false
            1 -> true
            else -> null
        }
    }
}

internal fun JSONObject.getDoubleOrNull(name: String) = try {
    getDouble(name)
} catch (jsonException: JSONException) {
    null
}

internal fun JSONObject.getIntOrNull(name: String) = try {
    getInt(name)
} catch (jsonException: JSONException) {
    null
}

internal fun JSONObject.getNonEmptyString(name: String): String? = try {
    // An empty value yields null, the same as a missing one.
    getString(name).takeIf { it.length > 0 }
} catch (jsonException: JSONException) {
    null // No such name or it's not a string
}

/**
 * Arrays are rebuilt as an index-keyed JSONObject ("0", "1", …) so the same recursion converts
 * their elements, and the values come back as a list; JSONObject.NULL becomes Kotlin null.
 */
internal fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { key ->
    get(key).let { value ->
        when (value) {
            is JSONArray -> (0 until value.length()).associate { Pair(it.toString(), value[it]) }.let { JSONObject(it).toMap().values.toList() }
            is JSONObject -> value.toMap()
            JSONObject.NULL -> null
            else -> value
        }
    }
}
