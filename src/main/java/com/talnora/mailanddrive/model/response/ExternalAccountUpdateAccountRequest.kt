/*
 * Holds the same settings as the add request plus accountId, and flattens them into a parameter
 * map for updating that account.
 */
package com.talnora.mailanddrive.model.response

data class ExternalAccountUpdateAccountRequest(
    val accountId: String,
    val login: String,
    val password: String,
    val imapServer: String,
    val port: Int,
    val tok: String
) {

    /**
     * Compared with the add body, idType is "1", port stays an Int, and sendOnly and
     * compoDisplayName are left out.
     */
    fun getBodyMap(): HashMap<String, Any> {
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
