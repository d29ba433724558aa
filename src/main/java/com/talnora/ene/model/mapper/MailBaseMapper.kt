/*
 * Gives mail mappers a shared account name plus helpers that turn flag lists into Realm lists and
 * pick the polled mailbox for a folder. Subclasses can override accountName, which getPolledMail
 * falls back to when no polled address is given.
 */
package com.talnora.ene.model.mapper

import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.isCategory
import com.talnora.ene.model.response.isExternalAccount
import com.talnora.ene.model.response.isVirtual
import io.realm.RealmList

abstract class MailBaseMapper(open val accountName: String? = "") {
    /**
     * @description This method converts a list<String> into a RealmList of flags
     */
    protected fun fromFlagsListToDbList(flagsList: List<String>?): RealmList<String> {
        // A null input gives an empty RealmList, not null.
        val flags = RealmList<String>()
        flagsList?.forEach {
            flags.add(it)
        }
        return flags
    }

    fun getPolledMail(folder: String, polledEmail: String): String {
        // Branch order matters: inbox and category folders are checked first, then
        // external-account folders, then virtual ones.
        return when {
            folder == SystemFolder.SF_INBOX.funcName ||  folder.isCategory -> {
                if (polledEmail.isEmpty()) {
                    accountName ?: ""
                } else {
                    polledEmail
                }
            }
            // replace removes every "VF_" in the name, not just a leading one.
            folder.isExternalAccount -> folder.replace("VF_", "")
            folder.isVirtual -> {
                val polledAccount = if (polledEmail.isEmpty()) {
                    accountName ?: ""
                } else {
                    polledEmail
                }
                // For example, polled address a with folder VF_b reaching this branch gives a;b. A
                // value already containing ";" is returned unchanged.
                if (polledAccount.contains(";")) {
                    polledAccount
                } else {
                    polledAccount + ";" + folder.replace("VF_", "")
                }
            }
            else -> polledEmail
        }
    }
}
