/*
 * Pairs each system folder with its functional name, title string resource and icon drawable, and
 * finds a folder from its functional name.
 */
package com.talnora.mailanddrive.model.response

import com.laposte.lapostenet.R

// list of existing Folders
enum class SystemFolder(
    val funcName: String,
    val displayNameResourceId: Int,
    val resourceId: Int
) {
    SF_INBOX(
        funcName = "SF_INBOX",
        displayNameResourceId = R.string.title_inbox,
        resourceId = R.drawable.ic_inbox
    ),
    SF_DRAFT(
        funcName = "SF_DRAFT",
        displayNameResourceId = R.string.title_draft,
        resourceId = R.drawable.ic_draft
    ),
    SF_SENDING(
        funcName = "SF_SENDING",
        displayNameResourceId = R.string.title_sending,
        resourceId = R.drawable.ic_sending_box
    ),
    SF_OUTBOX(
        funcName = "SF_OUTBOX",
        displayNameResourceId = R.string.title_sent,
        resourceId = R.drawable.ic_sent
    ),
    SF_JUNK(
        funcName = "SF_JUNK",
        displayNameResourceId = R.string.title_spam,
        resourceId = R.drawable.ic_spam_red
    ),
    SF_TRASH(
        funcName = "SF_TRASH",
        displayNameResourceId = R.string.title_trash,
        resourceId = R.drawable.ic_trash_menu
    ),
    /**
     * This functional name is "SF_ARCHIVES", not the constant's own name, so lookups must use that
     * spelling.
     */
    SF_ARCHIVE(
        funcName = "SF_ARCHIVES",
        displayNameResourceId = R.string.title_archive,
        resourceId = R.drawable.ic_archive_menu
    );

    companion object {
        /**
         * Scans the constants in declaration order and returns the first whose funcName exactly
         * matches the argument, case included; names that match none, such as "SF_ARCHIVE", give
         * null.
         */
        fun where(functionalName: String): SystemFolder? {
            for (folder in values()) {
                if (folder.funcName == functionalName) return folder
            }
            return null
        }
    }
}
