/*
 * Base for mail mappers that holds the account name and provides helpers to copy flags into a
 * RealmList and to choose the polled mailbox for a folder.
 */
package com.talnora.mailanddrive.model.mapper

import com.talnora.mailanddrive.model.response.SystemFolder
import com.talnora.mailanddrive.model.response.isCategory
import com.talnora.mailanddrive.model.response.isExternalAccount
import com.talnora.mailanddrive.model.response.isVirtual
import io.realm.RealmList

internal abstract class MailBaseMapper(
    open val accountName: String? = ""
    ) {

    /**
     * A null list gives an empty RealmList rather than null.
     */
    protected fun fromFlagsListToDbList(flagsList: List<String>?): RealmList<String> {
        val list = RealmList<String>()
        flagsList?.forEach { list.add(it) }
        return list
    }

    /**
     * The external-account check comes before the virtual one. For example, a virtual folder
     * VF_work with an empty polledEmail and account me gives me;work.
     */
    fun getPolledMail(folder: String, polledEmail: String): String {
        return when {
            folder == SystemFolder.SF_INBOX.funcName || isCategory(folder)  ->
                polledEmail.ifEmpty { accountName.orEmpty() }
            isExternalAccount(folder) ->  folder.replace("VF_", "")
            isVirtual(folder) -> {
                var virtualFolder = polledEmail.ifEmpty { accountName.orEmpty() }
                if(!virtualFolder.contains(";")) {
                    virtualFolder += ";${folder.replace("VF_", "")}"
                }
                virtualFolder
            }
            else -> polledEmail
        }

    }

}
