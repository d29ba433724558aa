/*
 * Request data for setting preferences of one type, split into a form map and a pipe-joined
 * preference list.
 */
package com.talnora.ene.model.response

data class SetGenericPrefsRequestBody(
    val preferenceType: PreferenceType,
    val preferences: Map<PreferenceName, Any>,
    val tok: String
) {
    /**
     * Rebuilt on each access and holds only the type name and tok; the preferences travel in
     * prefListBody.
     */
    val bodyMap: HashMap<String, Any>
        get() = hashMapOf(
        "typeOfPreference" to preferenceType.name,
        "tok" to tok
    )

    val prefListBody: List<String>
        get() {
        // Each entry becomes the preference's prefName, a pipe, then the value's string form.
        return preferences.map { it.key.prefName + "|" + it.value }
    }
}
