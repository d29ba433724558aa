package com.talnora.mailanddrive.model.response

/**
 * Body to send to set preferences
 *
 * @property preferenceType the type of preferences to set
 * @property preferences the map of preferences that will be added in prefs list
 * @property tok authentication token
 */
data class SetGenericPrefsRequestBody(
    val preferenceType: PreferenceType,
    val preferences: Map<PreferenceName, Any>,
    val tok: String
) {
    /**
     * Only the type and token go here; the preference entries are built separately by
     * getPrefListBody.
     */
    fun getBodyMap(): HashMap<String, Any> {
        return hashMapOf(
            "typeOfPreference" to preferenceType.name,
            "tok" to tok
        )
    }

    fun getPrefListBody(): List<String> {
        // Each entry becomes "name|value" using the value's toString, e.g. prefName "lang" with
        // "fr" gives "lang|fr". Order follows the map's iteration order.
        return preferences.map { "${it.key.prefName}|${it.value}" }
    }
}
