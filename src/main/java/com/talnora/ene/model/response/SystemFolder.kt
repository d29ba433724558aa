package com.talnora.ene.model.response

import com.talnora.ene.R

/**
 * enumeration of system folders
 * @param funcName functional name given by ENE api
 * @param displayNameResourceId display name corresponding android resource for this folder
 * @param resourceId association picto for this folder
 */
enum class SystemFolder private constructor(
        val funcName: String,
        val displayNameResourceId: Int,
        val resourceId: Int
) {
    SF_INBOX("SF_INBOX", R.string.title_inbox, R.drawable.ic_inbox),
    SF_DRAFT("SF_DRAFT", R.string.title_draft, R.drawable.ic_draft),
    SF_SENDING("SF_SENDING", R.string.title_sending, R.drawable.ic_sending_box),
    /**
     * SF_OUTBOX is shown with the "sent" title and icon.
     */
    SF_OUTBOX("SF_OUTBOX", R.string.title_sent, R.drawable.ic_sent),
    SF_JUNK("SF_JUNK", R.string.title_spam, R.drawable.ic_spam_red),
    SF_TRASH("SF_TRASH", R.string.title_trash, R.drawable.ic_trash_menu),
    /**
     * The functional name is "SF_ARCHIVES" while the constant is SF_ARCHIVE. Look folders up
     * through where, not valueOf.
     */
    SF_ARCHIVE("SF_ARCHIVES", R.string.title_archive, R.drawable.ic_archive_menu);

    companion object {

        /**
         * retrieve a system folder by his functional name
         * @param functionalName name of researched folder
         * @return folder or null if the functional name don't match any folder
         */
        fun where(functionalName: String): SystemFolder? {
            // The match is a case-sensitive linear scan over funcName. An unmatched name gives
            // null.
            for (sf in entries) {
                if (sf.funcName == functionalName) {
                    return sf
                }
            }
            return null
        }
    }

}
