/*
 * Defines five fixed actions, each pairing a functional name string with a display string resource
 * and a drawable, exposed through IActionFolder. The companion lookup maps a functional name back
 * to its entry.
 */
package com.talnora.mailanddrive.model.ui

import com.laposte.lapostenet.R

enum class ActionFolder(override val funcName: String,
                        override val displayNameResourceId: Int,
                        override val resourceId: Int) : IActionFolder {

    ACTION_CREATE_FOLDER("ACTION_createFolder", R.string.title_action_creatfolder, R.drawable.ic_folder_create),
    ACTION_SETTINGS("ACTION_settings", R.string.title_settings, R.drawable.ic_app_settings),
    ACTION_HELP("ACTION_help", R.string.title_help, R.drawable.ic_help),
    ACTION_ABOUT("ACTION_about", R.string.title_about, R.drawable.ic_about),
    ACTION_DISCONNECTION("ACTION_disconnection", R.string.title_logout, R.drawable.ic_logout);

    companion object {
        /**
         * Scans all entries in declaration order comparing funcName exactly, so case matters:
         * "ACTION_help" gives ACTION_HELP, while "action_help" or an unknown name gives null.
         */
        fun where(functionalName: String): IActionFolder? {
            for (actionFolder in values()) {
                if (actionFolder.funcName == functionalName) {
                    return actionFolder
                }
            }
            return null
        }
    }
}

/**
 * True only for the exact string that ACTION_CREATE_FOLDER uses as its funcName.
 */
fun String.isActionCreateFolderFuncName(): Boolean {
    return this == ActionFolder.ACTION_CREATE_FOLDER.funcName
}
