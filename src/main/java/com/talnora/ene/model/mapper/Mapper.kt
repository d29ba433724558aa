package com.talnora.ene.model.mapper

import android.content.Context
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.response.CategoryFolder
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.VirtualFolder
import com.talnora.ene.model.ui.ActionFolder
import menu.BaseFragment

/**
 * Stateless factory: every call builds new FolderModelUi instances, so callers may mutate the
 * results, such as the selected flag, without affecting other lists.
 */
class Mapper {
    companion object {

        /**
         * This method creates folders for menu based on given enum
         *
         * @param context : this instance of [Context] is to get string resource
         * @return List of folders [FolderModelUi] of [SystemFolder]
         */
        fun createSystemFolders(context: Context, smartMessagingEnabled : Boolean): MutableList<FolderModelUi> {
            // List order is menu order. With smart messaging the inbox is replaced, giving seven
            // entries; without it there are six, starting with the inbox.
            val foldersList = mutableListOf<FolderModelUi>()
            // Add specific folders
            if (smartMessagingEnabled) {
                // PERTINENTS and NEWSLETTERS take the top place the inbox would have had, and
                // SF_INBOX is never added in this branch.
                foldersList.add(createVirtualFolder(VirtualFolder.PERTINENTS, context))
                foldersList.add(createVirtualFolder(VirtualFolder.NEWSLETTERS, context))
            } else {
                foldersList.add(createSystemFolder(SystemFolder.SF_INBOX, context))
            }
            // Add base folders
            foldersList.add(createSystemFolder(SystemFolder.SF_DRAFT, context))
            foldersList.add(createSystemFolder(SystemFolder.SF_SENDING, context))
            foldersList.add(createSystemFolder(SystemFolder.SF_OUTBOX, context))
            foldersList.add(createSystemFolder(SystemFolder.SF_JUNK, context))
            foldersList.add(createSystemFolder(SystemFolder.SF_TRASH, context))
            return foldersList
        }

        /**
         * This method creates folders for move to menu based on given enum
         *
         * @param context : this instance of [Context] is to get string resource
         * @return List of folders [FolderModelUi] of [SystemFolder]
         */
        fun createSystemFoldersForMoveTo(context: Context): MutableList<FolderModelUi> {
            // Only inbox and trash are offered as move targets, in that order.
            val foldersList = mutableListOf<FolderModelUi>()

            // Add specific folders
            foldersList.add(createSystemFolder(SystemFolder.SF_INBOX, context))
            // Add base folders
            foldersList.add(createSystemFolder(SystemFolder.SF_TRASH, context))

            return foldersList
        }

        /**
         * This method creates folders for menu based on given enum
         *
         * @param context : this instance of [Context] is to get string resource
         * @return List of folders [FolderModelUi] of [ActionFolder]
         */
        fun createActionFoldersForMenu(context: Context): List<FolderModelUi> {
            // Add base folders
            return listOf(createActionFolder(ActionFolder.ACTION_CREATE_FOLDER, context))
        }

        /**
         * This method creates folders for menu based on given enum
         *
         * @param context : this instance of [Context] is to get string resource
         * @return List of folders [FolderModelUi] of [ActionFolder]
         */
        fun createActionFoldersForMoveTo(context: Context): List<FolderModelUi> {
            // Add base folders
            return listOf(createActionFolder(ActionFolder.ACTION_CREATE_FOLDER, context))
        }

        fun createSpecificActionsForMenu(): List<FolderModelUi> {
            // A fresh BaseFragment is built on every call only to reach createSpecificActions. It
            // is not added to any host here.
            val baseFragment = BaseFragment()
            return baseFragment.createSpecificActions()
        }

        /**
         * This method creates folders for menu based on given enum
         *
         * @param context : this instance of [Context] is to get string resource
         * @return List of folders [FolderModelUi] of [ActionFolder]
         */
        fun createBaseActionsForMenu(context: Context): MutableList<FolderModelUi> {
            // Returned mutable so callers can append entries. Disconnection stays last in the
            // order shown.
            val actions = mutableListOf(
                createActionFolder(ActionFolder.ACTION_SETTINGS, context),
                createActionFolder(ActionFolder.ACTION_HELP, context),
                createActionFolder(ActionFolder.ACTION_ABOUT, context),
                createActionFolder(ActionFolder.ACTION_DISCONNECTION, context)
            )

            return actions
        }

        /**
         * This method checks if list of folders contains the given folder.
         *
         * @param selectedFolder String which represents the selected folder
         * @param folders the list to check
         * @return true if the list contains the given folder, false otherwise
         */
        fun checkSelected(selectedFolder: String?, folders: List<FolderModelUi>): Boolean {
            // Stops at the first folder whose functionalName matches. Later duplicates keep their
            // flag, and flags set earlier are never cleared here. A null selectedFolder matches
            // only a null functionalName.
            folders.forEach {
                if (it.functionalName == selectedFolder) {
                    it.selected = true
                    return true
                }
            }
            return false
        }

        /**
         * This method creates a FolderModelUi from String resource
         *
         * @param systemFolder : [SystemFolder] to create
         * @param context : this instance of [Context] is to get string resource
         * @return Instance of [FolderModelUi]
         */
        private fun createSystemFolder(systemFolder: SystemFolder, context: Context): FolderModelUi {
            val context: Context = context
            return with(systemFolder) {
                // Built positionally from the resolved title, funcName, an empty string and three
                // zeros. getString throws Resources.NotFoundException if the id is not a string
                // resource.
                FolderModelUi(
                    // Get title from ressource string
                    context.resources.getString(displayNameResourceId),
                    funcName, "", 0, 0, 0
                )
            }
        }

        /**
         * This method creates a FolderModelUi from String resource
         *
         * @param virtualFolder : [VirtualFolder] to create
         * @param context : this instance of [Context] is to get string resource
         * @return Instance of [FolderModelUi]
         */
        private fun createVirtualFolder(virtualFolder: VirtualFolder, context: Context): FolderModelUi {
            val context: Context = context
            return with(virtualFolder) {
                FolderModelUi(
                    // Get title from ressource string
                    context.resources.getString(displayNameResourceId),
                    funcName, "", 0, 0, 0
                )
            }
        }

        private fun createActionFolder(actionFolder: ActionFolder, context: Context): FolderModelUi {
            val context: Context = context
            return with(actionFolder) {
                FolderModelUi(
                    // Get title from ressource string
                    context.resources.getString(displayNameResourceId),
                    funcName, "", 0, 0, 0
                )
            }
        }

        /**
         * Public, unlike the other builders, so category entries can be built one at a time with
         * the same shape.
         */
        fun createCategoryFolder(category: CategoryFolder, context: Context): FolderModelUi {
            val context: Context = context
            return with(category) {
                FolderModelUi(
                    // Get title from ressource string
                    context.resources.getString(displayNameResourceId),
                    funcName, "", 0, 0, 0
                )
            }
        }

    }
}
