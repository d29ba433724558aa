/*
 * Moves mail folders between the server response (FolderEntity and Folder), the stored FolderDb
 * and the screen model FolderModelUi. Storing merges the system, virtual and user groups, in that
 * order, into one list and drops equal FolderDb objects through a set, reporting duplicates to the
 * crash logger. Reading from storage restores maxPageLoadedInCache but does not set isMain or
 * selected. The Folder-to-UI and UI-to-Folder paths carry isMain and selected across.
 */
package com.talnora.ene.model.mapper

import app.utils.CrashLogger
import com.talnora.ene.db.model.FolderDb
import com.talnora.ene.model.modelUi.FolderModelUi
import com.talnora.ene.model.response.Folder
import com.talnora.ene.model.response.FolderEntity

class FolderMapper {

    /**
     * @description convert folder entity list to realm list
     */
    private fun convertEntityListToRealmList(foldersEntity: List<Folder>): List<FolderDb> {
        // mutableSetOf keeps insertion order, so the first occurrence of a folder wins its
        // position. Equality is decided by FolderDb's equals and hashCode. For example, if two
        // response folders map to equal objects, the second add returns false and the result holds
        // one of them.
        val folders = mutableSetOf<FolderDb>()
        var isDuplicatedElements = false
        for (folder in foldersEntity) {
            val folderDb = convertFolderEntityToRealm(folder)
            if (!folders.add(folderDb))
                isDuplicatedElements = true
        }
        // One exception is logged per call, however many duplicates were found.
        if (isDuplicatedElements)
            CrashLogger.recordException(Exception("Duplicate folder"))
        return folders.toList()
    }

    /**
     * @description convert folder entity to folderRealm
     */
    private fun convertFolderEntityToRealm(folderEntity: Folder): FolderDb {
        // Only six fields are set here and maxPageLoadedInCache is not, so a newly converted
        // folder has FolderDb's own value for it.
        return FolderDb().apply {
            name = folderEntity.name
            functionalName = folderEntity.functionalName
            fatherFunctionalName = folderEntity.fatherFunctionalName
            size = folderEntity.size
            totalNbMessage = folderEntity.totalNbMessage
            unreadMessage = folderEntity.unreadMessage
        }
    }

    /**
     * @description convert model folder to entity folder
     */
    private fun convertFolderModelUiToFolder(folder: FolderModelUi): Folder {
        // name is passed by position, and isMain is set after construction.
        return Folder(folder.name,
                functionalName = folder.functionalName,
                fatherFunctionalName = folder.fatherFunctionalName,
                size = folder.size,
                totalNbMessage = folder.totalNbMessage,
                unreadMessage = folder.unreadMessage,
                selected = folder.selected).apply {
                    this.isMain = folder.isMain
                }
    }

    /**
     * @description convert realm folder to entity folder
     */
    fun convertFolderDbToEntity(folderDb: FolderDb): FolderModelUi {
        // isMain and selected are not set here, so folders read from storage carry FolderModelUi's
        // values for them.
        return FolderModelUi(
            name = folderDb.name,
            functionalName = folderDb.functionalName,
            fatherFunctionalName = folderDb.fatherFunctionalName,
            size = folderDb.size,
            totalNbMessage = folderDb.totalNbMessage,
            unreadMessage = folderDb.unreadMessage,
            maxPageLoadedInCache = folderDb.maxPageLoadedInCache
        )
    }

    /**
     * @description convert folder entity list to realm
     */
    fun convertFolderEntityToRealmList(folders: FolderEntity): List<FolderDb> {
        val foldersEntity = mutableListOf<Folder>()
        // Null groups are skipped, so a response missing any group still converts. If all three
        // are null, the result is an empty list.
        folders.folderSystem?.let { foldersEntity.addAll(it) }
        folders.folderVirtual?.let { foldersEntity.addAll(it) }
        folders.folderUser?.let { foldersEntity.addAll(it) }
        return convertEntityListToRealmList(foldersEntity)
    }

    /**
     * @description convert model folder to entity folder
     */
    fun convertFolderModelUisToFolders(folders: List<FolderModelUi>): List<Folder> {
        val foldersUI = mutableListOf<Folder>()
        folders.forEach {
            foldersUI.add(convertFolderModelUiToFolder(it))
        }
        return foldersUI
    }

    /**
     * @description convert folder to folder ui model
     */
    fun convertFolderToFolderModelUi(folder: Folder): FolderModelUi {
        return FolderModelUi(folder.name,
                functionalName = folder.functionalName,
                fatherFunctionalName = folder.fatherFunctionalName,
                size = folder.size,
                totalNbMessage = folder.totalNbMessage,
                unreadMessage = folder.unreadMessage).apply {
                    this.isMain = folder.isMain
                    // selected may be null on Folder; both null and false become false.
                    this.selected = folder.selected == true
        }
    }

    /**
     * @description convert folders to folder ui model list
     */
    fun convertFoldersToFolderModelUis(folders: List<Folder>): List<FolderModelUi> {
        val foldersUI = mutableListOf<FolderModelUi>()
        folders.forEach {
            foldersUI.add(convertFolderToFolderModelUi(it))
        }
        return foldersUI
    }
}
