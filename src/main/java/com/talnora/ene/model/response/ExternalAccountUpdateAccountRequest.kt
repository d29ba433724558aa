/*
 * Same shape as the add request but also carries accountId; bodyMap, rebuilt on each read, sends
 * "idType" as "1" instead of "2", keeps port as an Int rather than a string, and has no "sendOnly"
 * or "compoDisplayName" keys.
 */
package com.talnora.ene.model.response

data class ExternalAccountUpdateAccountRequest(
    val accountId: String,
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
            "accountId" to accountId,
            "localFolder" to "SF_INBOX",
            "account" to login,
            "pollingType" to "1",
            "idType" to "1",
            "login" to login,
            "passwd" to password,
            "pollingAuto" to "true",
            "pollingCategory" to "pollingNoSettings",
            "leave" to "true",
            "popServer" to imapServer,
            "port" to port,
            "isDedicated" to "false",
            "displayName" to login
        )
    }
}
