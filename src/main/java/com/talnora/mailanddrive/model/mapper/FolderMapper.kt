/*
 * Converts mail folders between the network response, the database row and the UI model. The
 * system, virtual and user lists of a FolderEntity are merged in that order and turned into rows,
 * with duplicates removed and reported once. Rows become UI models, and UI models and network
 * folders map both ways. Beyond the six shared fields, maxPageLoadedInCache comes only from rows,
 * and isMain and selected move only between Folder and the UI model.
 */
package com.talnora.mailanddrive.model.mapper

import com.talnora.mailanddrive.db.model.FolderDb
import com.talnora.mailanddrive.model.modelUi.FolderModelUi
import com.talnora.mailanddrive.model.response.Folder
import com.talnora.mailanddrive.model.response.FolderEntity
import tracking.ScreenTracker

internal class FolderMapper {

    private fun convertEntityListToRealmList(foldersEntity: List<Folder>): List<FolderDb> {
        // LinkedHashSet keeps first-seen order while dropping rows that equal one already added,
        // as decided by FolderDb's equals.
        val folders = LinkedHashSet<FolderDb>()
        var hasDuplicate = false
        foldersEntity.forEach {
            // a folder equal to one already added is dropped
            if (!folders.add(convertFolderEntityToRealm(it))) {
                hasDuplicate = true
            }
        }
        // Only one exception is recorded per call, however many duplicates there were, and the
        // deduplicated list is still returned.
        if (hasDuplicate) {
            ScreenTracker.recordException(Exception("Duplicate folder"))
        }
        return folders.toList()
    }

    private fun convertFolderEntityToRealm(folderEntity: Folder) =
        FolderDb().apply {
            name = folderEntity.name
            functionalName = folderEntity.functionalName
            fatherFunctionalName = folderEntity.fatherFunctionalName
            size = folderEntity.size
            totalNbMessage = folderEntity.totalNbMessage
            unreadMessage = folderEntity.unreadMessage
        }

    private fun convertFolderModelUiToFolder(folder: FolderModelUi): Folder {
        return Folder(
            name = folder.name,
            functionalName = folder.functionalName,
            fatherFunctionalName = folder.fatherFunctionalName,
            size = folder.size,
            totalNbMessage = folder.totalNbMessage,
            unreadMessage = folder.unreadMessage,
            selected = folder.selected
        ).also {
            it.isMain = folder.isMain
        }
    }

    fun convertFolderDbToEntity(folderDb: FolderDb): FolderModelUi =
        FolderModelUi(
            name = folderDb.name,
            functionalName = folderDb.functionalName,
            fatherFunctionalName = folderDb.fatherFunctionalName,
            size = folderDb.size,
            totalNbMessage = folderDb.totalNbMessage,
            unreadMessage = folderDb.unreadMessage,
            maxPageLoadedInCache = folderDb.maxPageLoadedInCache
        )

    fun convertFolderEntityToRealmList(folders: FolderEntity): List<FolderDb> {
        val listFolder = arrayListOf<Folder>()
        // Null groups are skipped. A response with only user folders still yields rows, and an
        // all-null response gives an empty list.
        folders.folderSystem?.let { listFolder.addAll(it) }
        folders.folderVirtual?.let { listFolder.addAll(it) }
        folders.folderUser?.let { listFolder.addAll(it) }
        return convertEntityListToRealmList(foldersEntity = listFolder)
    }

    fun convertFolderModelUisToFolders(folders: List<FolderModelUi>): List<Folder> =
        folders.map { convertFolderModelUiToFolder(it) }

    fun convertFoldersToFolderModelUis(folders: List<Folder>): List<FolderModelUi> =
        folders.map { convertFolderToFolderModelUi(it) }

    fun convertFolderToFolderModelUi(folder: Folder): FolderModelUi =
        FolderModelUi(
            name = folder.name,
            functionalName = folder.functionalName,
            fatherFunctionalName = folder.fatherFunctionalName,
            size = folder.size,
            totalNbMessage = folder.totalNbMessage,
            unreadMessage = folder.unreadMessage
        ).also {
            it.isMain = folder.isMain
            // A null selected on the response is treated as false.
            it.selected = folder.selected == true
        }

}
