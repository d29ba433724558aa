package app.extensions

import org.json.JSONException
import org.json.JSONObject

/**
 * Returns null instead of throwing when JSONObject cannot serialize the map.
 */
internal fun Map<*, *>.toJsonString(): String? = try {
    JSONObject(this).toString()
} catch (jsonException: JSONException) {
    null
}

/**
 * Keeps only the entries whose key and value are both strings.
 */
internal fun Map<*, *>.filterToStringMap() = filter { entry -> (entry.key as? String) != null && (entry.value as? String) != null }.map { entry -> entry.key.toString() to entry.value.toString() }.toMap()
