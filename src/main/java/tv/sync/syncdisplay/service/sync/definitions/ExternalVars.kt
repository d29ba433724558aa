/*
 * Wraps a JSONObject of external variables with lookups that do not throw on missing keys: get
 * returns null and getBoolean returns false.
 */
package tv.sync.syncdisplay.service.sync.definitions

import org.json.JSONObject

class ExternalVars(val data: JSONObject) {

    fun get(key: String): Any? {
        val value = data.opt(key)
        return value
    }

    fun getBoolean(key: String): Boolean {
        val bool = data.optBoolean(key, false)
        return bool
    }

    fun getString(key: String): String {
        val strValue = data.optString(key)
        return strValue
    }

    override fun toString(): String {
        return data.toString()
    }

}
