package com.talnora.ene.model.modelUi

import actionfolder.CustomActionFolder
import androidx.databinding.BaseObservable
import com.talnora.ene.BR
import com.talnora.ene.R
import com.talnora.ene.model.response.CategoryFolder
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.response.VirtualFolder
import com.talnora.ene.model.ui.ActionFolder
import com.talnora.ene.model.ui.IActionFolder

import app.mail.SharedTextHolder
import app.mail.BindableDelegate
import app.mail.BindableDelegates

open class FolderModelUi(
    name: String?,
    functionalName: String,
    fatherFunctionalName: String, // father folder
    size: Long,
    totalNbMessage: Int,
    unreadMessage: Int,
    maxPageLoadedInCache:Int = 0
) : BaseObservable() {

    var id: Long = 0
    var isMain: Boolean = false
    var name: String? = name
    var functionalName: String = functionalName
        set(functionalName) {
            field = functionalName
        }
    var fatherFunctionalName = fatherFunctionalName
        set(fatherFunctionalName) {
            field = fatherFunctionalName
        }
    var size: Long
    var totalNbMessage: Int
    var unreadMessage: Int
    var maxPageLoadedInCache: Int = maxPageLoadedInCache
        set(maxPageLoadedInCache) {
            field = maxPageLoadedInCache
        }
    /**
     * Changes to selected are reported to data binding through this delegate.
     */
    private val selectedDelegate: BindableDelegate<Boolean> = BindableDelegates.observable(false, 45)


    // indentation in the folder UI (2 for external account folders, hierarchy depth for user folders, 1 otherwise)
    val depth: Int
        get() {
            val indent: Int
            // External account folders are always indented at 2, whatever their name contains.
            if (isExternalAccountFolder) {
                indent = 2
            } else if (isUserFolder) {   // if it's an User Folder, the depth is known thanks to its hierarchy
                // Depth is the number of path segments. A top-level user folder gives 1, and one
                // nested child gives 2.
                val splitUserFolders = functionalName.split(SharedTextHolder.sharedText)
                indent = splitUserFolders.size
            } else {    // otherwise there is no hierarchy and the folder is at the main level
                indent = 1
            }
            return indent
        }

    val folderIcon: Int
        get() {
            // Lookups run from the most specific folder type to the most generic, and the first
            // match supplies the icon.
            val systemFolder = SystemFolder.where(functionalName)
            if (systemFolder != null) {
                return systemFolder.resourceId
            }

            val categoryFolder = CategoryFolder.where(functionalName)
            if (categoryFolder != null) {
                return categoryFolder.resourceId
            }

            val virtualFolderType = VirtualFolder.where(functionalName)
            if (virtualFolderType != null) {
                return virtualFolderType.resourceId
            }

            val item_more: IActionFolder? = ActionFolder.where(functionalName)
            if (item_more != null) {
                return item_more.resourceId
            }

            val akeneoFolder = CustomActionFolder.where(functionalName)
            if (akeneoFolder != null) {
                return akeneoFolder.resourceId
            }

            // An unknown folder whose name contains a separator is drawn as a subfolder. Otherwise
            // it gets the plain folder icon.
            return if (functionalName.split(SharedTextHolder.sharedText).size > 1) {
                R.drawable.ic_subfolder
            } else R.drawable.ic_folder
        }

    val mailsBadgeCount: Int  // Draft and sending folders show the total number of items, others show the number of unread messages.
        get() = if (SystemFolder.SF_DRAFT.funcName != functionalName && SystemFolder.SF_SENDING.funcName != functionalName) unreadMessage else totalNbMessage


    var selected: Boolean by selectedDelegate

    val nameOrEmpty: String
        get() = if (name == null) "" else name!!

    val isExternalAccountFolder: Boolean
        // = "virtual folder which is a user email address"
        get() = functionalName.startsWith("VF_") && functionalName.contains("@")

    val isSystemFolder: Boolean
        get() = functionalName.startsWith("SF_")

    val isUserFolder: Boolean
        get() = functionalName.startsWith("UF_")

    val isVirtualFolder: Boolean
        get() = functionalName.startsWith("VF_")


    constructor() : this("", "", "", 0, 0, 0)

    /**
     * These properties have no initializers, so they must be set here from the constructor
     * arguments.
     */
    init {
        this.size = size
        this.totalNbMessage = totalNbMessage
        this.unreadMessage = unreadMessage
    }

    var totalMessagesCount: Int
        get() = totalNbMessage
        set(totalNbMessage) {
            // The badge is derived from both counts, so bindings must be told to refresh it.
            // Assigning totalNbMessage directly does not notify them.
            this.totalNbMessage = totalNbMessage
            notifyPropertyChanged(BR.mailsBadgeCount)
        }

    var unreadMessagesCount: Int
        get() = unreadMessage
        set(unreadMessage) {
            // Same as above: the unread count feeds mailsBadgeCount.
            this.unreadMessage = unreadMessage
            notifyPropertyChanged(BR.mailsBadgeCount)
        }

}
