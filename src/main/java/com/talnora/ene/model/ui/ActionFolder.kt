package com.talnora.ene.model.ui

import com.talnora.ene.R

/**
 * Enum permettant de mapper l'action et la ressource.
 *
 * @property funcName Nom fonctionnel de l'action
 * @property resourceId Icône de l'action
 */
enum class ActionFolder(
    override val funcName: String,
    override val displayNameResourceId: Int,
    override val resourceId: Int
) : IActionFolder {
    /**
     * funcName strings are the lookup keys for where, so each must stay unique.
     */
    ACTION_CREATE_FOLDER(
        funcName = "ACTION_createFolder",
        displayNameResourceId = R.string.title_action_creatfolder,
        resourceId = R.drawable.ic_folder_create
    ),
    ACTION_SETTINGS(
        funcName = "ACTION_settings",
        displayNameResourceId = R.string.title_settings,
        resourceId = R.drawable.ic_app_settings
    ),
    ACTION_HELP(
        funcName = "ACTION_help",
        displayNameResourceId = R.string.title_help,
        resourceId = R.drawable.ic_help
    ),
    ACTION_ABOUT(
        funcName = "ACTION_about",
        displayNameResourceId = R.string.title_about,
        resourceId = R.drawable.ic_about
    ),
    ACTION_DISCONNECTION(
        funcName = "ACTION_disconnection",
        displayNameResourceId = R.string.title_logout,
        resourceId = R.drawable.ic_logout
    );

    companion object {
        /**
         * Trouver l'instance de l'ActionFolder à partir de la fonction associée
         *
         * @param functionalName
         * @return l'[ActionFolder] correspondant, ou null.
         */
        infix fun where(functionalName: String): IActionFolder? {
            // Declaration-order scan; an unknown or empty name gives null, and with duplicate
            // funcName values the earlier entry would win.
            return entries.firstOrNull {
                it.funcName == functionalName
            }
        }
    }
}
