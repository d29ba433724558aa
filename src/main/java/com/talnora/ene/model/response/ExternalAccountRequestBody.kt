/*
 * Holds the login, password, server, port and token for adding an external account and turns them
 * into a request map; bodyMap builds a fresh HashMap on every read, fixes the other keys to
 * constant strings and sends port as a string.
 */
package com.talnora.ene.model.response

data class ExternalAccountRequestBody(
    val login: String,
    val password: String,
    val imapServer: String,
    val port: Int,
    val tok: String,

) {
    val bodyMap: HashMap<String, Any>
        get() {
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
