package com.talnora.ene.model.response

data class SetGenericPrefsRequestBody(
    val preferenceType: PreferenceType,
    val preferences: Map<PreferenceName, Any>,
    val tok: String
) {
    fun getBodyMap(): HashMap<String, Any> = hashMapOf(
        "typeOfPreference" to preferenceType.name,
        "tok" to tok
    )

    /**
     * Each entry is "prefName|value", using the value's toString, e.g. "x|true".
     */
    fun getPrefListBody(): List<String> {
        return preferences.map { it.key.prefName + "|" + it.value }
    }
}
