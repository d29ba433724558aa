/*
 * Builds the folder and action entries shown in the navigation menu and the move-to picker. Each
 * entry's display name is read from the Android context's string resources, and its function name
 * comes from an ActionFolder, CategoryFolder, SystemFolder or VirtualFolder constant. Every entry
 * created in this file gets an empty third field and zero for the three numeric fields, so only
 * the name and function name differ between entries. checkSelected runs on an existing list to
 * mark the one entry matching the current selection.
 */
package com.talnora.mailanddrive.model.mapper

import android.content.Context
import com.talnora.mailanddrive.model.modelUi.FolderModelUi
import com.talnora.mailanddrive.model.response.CategoryFolder
import com.talnora.mailanddrive.model.response.SystemFolder
import com.talnora.mailanddrive.model.response.VirtualFolder
import com.talnora.mailanddrive.model.ui.ActionFolder
import rf.SpecificActionsBuilder

class Mapper {
    companion object {
        /**
         * Sets isSelected on the first folder whose functionalName equals selectedFolder and
         * returns true at once, so a later duplicate match is left untouched. It never clears
         * isSelected on the other entries. It returns false when nothing matches, and also when
         * the list is empty.
         */
        fun checkSelected(selectedFolder: String?, folders: List<FolderModelUi>): Boolean {
            folders.forEach {
                if (it.functionalName == selectedFolder) {
                    it.isSelected = true
                    return true
                }
            }
            return false
        }

        /**
         * Shared builder for action entries. The resource id gives the localized name, funcName
         * becomes the function name, and the remaining fields are fixed at "", 0L, 0, 0.
         */
        private fun createActionFolder(actionFolder: ActionFolder, context: Context) =
                FolderModelUi(context.resources.getString(actionFolder.displayNameResourceId), actionFolder.funcName, "", 0L, 0, 0)

        fun createActionFoldersForMenu(context: Context) = listOf(
                createActionFolder(ActionFolder.ACTION_CREATE_FOLDER, context))

        fun createActionFoldersForMoveTo(context: Context) = listOf(
                createActionFolder(ActionFolder.ACTION_CREATE_FOLDER, context))

        /**
         * The four base actions always come in this order: settings, help, about, disconnection.
         */
        fun createBaseActionsForMenu(context: Context) = listOf(
                createActionFolder(ActionFolder.ACTION_SETTINGS, context),
                createActionFolder(ActionFolder.ACTION_HELP, context),
                createActionFolder(ActionFolder.ACTION_ABOUT, context),
                createActionFolder(ActionFolder.ACTION_DISCONNECTION, context))

        fun createCategoryFolder(category: CategoryFolder, context: Context) =
                FolderModelUi(context.resources.getString(category.displayNameResourceId), category.funcName, "", 0L, 0, 0)

        fun createSpecificActionsForMenu(context: Context): List<FolderModelUi> = SpecificActionsBuilder().build()

        fun createSystemFolder(systemFolder: SystemFolder, context: Context) =
                FolderModelUi(context.resources.getString(systemFolder.displayNameResourceId), systemFolder.funcName, "", 0L, 0, 0)

        /**
         * Menu order depends on the flag. When it is true, the PERTINENTS and NEWSLETTERS virtual
         * folders take the inbox's place and the list has 7 entries. When it is false, SF_INBOX
         * comes first and the list has 6 entries.
         */
        fun createSystemFolders(context: Context, smartMessagingEnabled: Boolean): List<FolderModelUi> {
            val list = mutableListOf<FolderModelUi>()
            if (smartMessagingEnabled) {
                list.add(createVirtualFolder(VirtualFolder.PERTINENTS, context))
                list.add(createVirtualFolder(VirtualFolder.NEWSLETTERS, context))
            } else {
                list.add(createSystemFolder(SystemFolder.SF_INBOX, context))
            }
            // These five system folders follow in this fixed order in both cases.
            list.add(createSystemFolder(SystemFolder.SF_DRAFT, context))
            list.add(createSystemFolder(SystemFolder.SF_SENDING, context))
            list.add(createSystemFolder(SystemFolder.SF_OUTBOX, context))
            list.add(createSystemFolder(SystemFolder.SF_JUNK, context))
            list.add(createSystemFolder(SystemFolder.SF_TRASH, context))
            return list
        }

        /**
         * The move-to target list holds only inbox and trash, in that order.
         */
        fun createSystemFoldersForMoveTo(context: Context): List<FolderModelUi> {
            val list = mutableListOf<FolderModelUi>()
            list.add(createSystemFolder(SystemFolder.SF_INBOX, context))
            list.add(createSystemFolder(SystemFolder.SF_TRASH, context))
            return list
        }

        fun createVirtualFolder(virtualFolder: VirtualFolder, context: Context) =
                FolderModelUi(context.resources.getString(virtualFolder.displayNameResourceId), virtualFolder.funcName, "", 0L, 0, 0)
    }
}
