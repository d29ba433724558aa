/*
 * Carries login, password, server and token for adding an external mail account, and flattens them
 * into a parameter map.
 */
package com.talnora.mailanddrive.model.response

data class ExternalAccountRequestBody(
    val login: String,
    val password: String,
    val imapServer: String,
    val port: Int,
    val tok: String
) {

    /**
     * The other entries are fixed values. Login also fills account and both display names, and
     * port is converted to a string.
     */
    fun getBodyMap(): HashMap<String, Any> {
        return hashMapOf(
            "tok" to tok,
            "localFolder" to "SF_INBOX",
            "account" to login,
            "pollingType" to "1",
            "idType" to "2",
            "login" to login,
            "passwd" to password,
            "pollingAuto" to "true",
            "pollingCategory" to "pollingNoSettings",
            "leave" to "true",
            "popServer" to imapServer,
            "port" to port.toString(),
            "sendOnly" to "false",
            "compoDisplayName" to login,
            "isDedicated" to "false",
            "displayName" to login
        )
    }
}
