/*
 * Trims the local mail cache on demand. cleanLocalCache opens the default Realm instance and runs
 * a fixed sequence of helpers on it: pending actions and mails are filtered by age, then
 * attachment folders and files on disk are removed, then attachment records are reconciled against
 * what mail bodies still list. The Realm helpers all receive the same instance, while the file
 * helpers work only from paths supplied by FileDirectoryManagement. The mail step runs before the
 * attachment steps collect the attachments still listed by mail bodies, so that set reflects what
 * the mail step left behind. Any exception inside the block stops the remaining steps and is
 * logged, and the final log line runs in every case.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.db.model.AttachmentInfoDb
import com.talnora.mailanddrive.db.model.MailBodyDb
import com.talnora.mailanddrive.db.model.MailHeaderDb
import com.talnora.mailanddrive.db.model.PendingActionDb
import datasource.FileDirectoryManagement
import datasource.safeThreadingAndClosingDbUsageAsync
import io.realm.Realm
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import logging.Logger
import repository.SmartCleanRepository
import util.DirectoryUtils

/**
 * Implementation of [SmartCleanRepository] which describes the way of cleaning the
 * local cache on demand.
 */
class SmartCleanRepositoryImpl(
    private val fileDirectoryManagement: FileDirectoryManagement
) : SmartCleanRepository {

    /**
     * Remove pending actions
     * We remove only deleted pending actions if they are older than 1 day
     */
    private fun cleanPendingActionsDeletedAfterXDays(realm: Realm) {
        // The cutoff is the current time minus 86,400,000 ms (one day). For example, at
        // 100,000,000 ms the limit is 13,600,000, and it is compared against actionTimeStamp in
        // the query.
        val docIntervalLimit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)

        realm.Z0  {
            it
                .where(PendingActionDb::class.java)
                .E("actionTimeStamp", docIntervalLimit)
                .J()
                .p("isDeleted", true)
                .findAll()
                ?.d()
        }
    }

    /**
     * Method which deletes attachments no longer associated to a mail.
     * Files of the attachment folder and attachments stored in realm which
     * don't belong to any mail body are deleted
     */
    @Suppress("complexity.NestedBlockDepth")
    private fun deleteAttachmentsNoLongerAssociatedToAMail(realm: Realm) {
        realm.Z0  {
            val mailBodies = it
                .where(MailBodyDb::class.java)
                .findAll()

            // Flattens every mail body's attachment list into one snapshot list. An attachment
            // listed by two bodies appears twice, which does not change the none() checks below.
            val attachmentInfoDbs = mutableListOf<AttachmentInfoDb>().apply {
                mailBodies.forEach {
                    addAll(it.attachment)
                }
            }.toList()

            val attachments = it
                .where(AttachmentInfoDb::class.java)
                .findAll()

            val absoluteFilesPaths = fileDirectoryManagement.attachmentFolderPath()
            // File delete
            val listFiles = File(absoluteFilesPaths).listFiles()

            // File.listFiles returns null when the path is not a directory or cannot be read, and
            // in that case the whole disk pass is skipped.
            listFiles?.run {
                // A file survives only if some attachment's localFilePath equals its absolute path
                // exactly as a string. Paths stored in any other form do not match, so those files
                // are selected for deletion.
                val filesNoLongerAssociatedToAMail = listFiles.filter {
                    attachmentInfoDbs.none { attachment ->
                        attachment.localFilePath == it.absolutePath
                    }
                }
                filesNoLongerAssociatedToAMail.forEach {
                    Logger.log.info("Delete unused attachment located at ${it.absolutePath}")
                    it.delete()
                }
            }

            // Attachment delete
            attachments
                .filter { realmAttachment ->
                    attachmentInfoDbs.none { attachmentDb ->
                        attachmentDb == realmAttachment
                    }
                }
                .forEach {
                    Logger.log.info("Delete unused attachment from Realm : ${it.attachmentId}")
                    // This record is removed because no mail body's attachment list contains an
                    // object equal to it.
                    it.deleteFromRealm()
                }
        }
    }

    /**
     * Method which removes a file located at a certain path
     */
    private fun deleteFile(file: File) {
        // File.delete returns false for a missing file or a non-empty directory, and either case
        // only produces the NOT deleted log line.
        if (file.delete()) {
            Logger.log.info("LocalCache => smartCleanOfDB() : File located at ${file.path} deleted")
        } else {
            Logger.log.info("LocalCache => smartCleanOfDB() : File located at ${file.path} NOT deleted")
        }
    }

    /**
     * Method delete files which are localized in the attachment root folder
     */
    private fun deleteFilesInRootFolder() {
        val rootPath = fileDirectoryManagement.attachmentRootFolderPath()
        val rootFolder = File(rootPath)

        if (rootFolder.exists() && rootFolder.isDirectory) {
            // Only plain files directly inside the root are deleted. Subdirectories and their
            // contents are left in place.
            rootFolder.listFiles()?.filter { it.isFile }?.forEach(::deleteFile)
        }
    }

    /**
     * Method which deletes deleted mails older than 30 days
     */
    private fun deleteMails(realm: Realm) {
        Logger.log.debug("smartCleanOfDB / init")
        // The thirty-day cutoff is 2,592,000,000 ms before now, wrapped in a Date because the
        // header date fields are dates.
        val mailDocIntervalLimit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)

        realm.Z0  {
            it
                .where(MailBodyDb::class.java)
                .F("header.date", Date(mailDocIntervalLimit))
                .J()
                .p("header.isDeleted", true)
                .findAll()
                .let { mails ->
                    Logger.log.debug("LocalCache => smartCleanOfDB() : deleted ${mails?.size} mail bodies")
                    mails?.d()
                }
        }

        // Headers are handled in a second block with the same cutoff. The body query reaches the
        // header through the header.date and header.isDeleted link paths.
        realm.Z0  {
            it
                .where(MailHeaderDb::class.java)
                .F("date", Date(mailDocIntervalLimit))
                .J()
                .p("isDeleted", true)
                .findAll()
                .let { mails ->
                    Logger.log.debug("LocalCache => smartCleanOfDB() : deleted ${mails?.size} mail header(s)")
                    mails?.d()
                }
        }
    }


    /**
     * Method which deletes old account attachment folder
     * when it is not the current attachment folder
     */
    private fun deleteOldAccountAttachment() {
        val rootPath = fileDirectoryManagement.legacyAttachmentFolderPath()
        val rootFolder = File(rootPath)

        if (rootFolder.exists() && rootFolder.isDirectory) {
            val attachmentRootFolder = fileDirectoryManagement.attachmentFolderPath()

            // This is a plain string comparison. When the legacy path equals the current
            // attachment folder path, nothing is deleted, so the live attachment folder is never
            // removed here.
            if (rootPath != attachmentRootFolder) {
                deleteOldUserAttachmentfolder(rootFolder, rootPath)
            }
        }
    }

    /**
     * Method which removes old attachments ([MailBodyDb].attachments[AttachmentInfoDb])
     *
     * Old files are identified as their file name doesn't contain the attachment id
     */
    @Suppress("complexity.NestedBlockDepth")
    private fun deleteOldStyleAttachments(realm: Realm) {
        realm.Z0  {
            val mailBodies = it
                .where(MailBodyDb::class.java)
                .findAll()

            // The element type is nullable, which is why every later step checks each entry with
            // ?.let.
            val attachmentInfoDbs = mutableListOf<AttachmentInfoDb?>().apply {
                mailBodies.forEach {
                    addAll(it.attachment)
                }
            }

            // Selects attachments whose non-empty local path has a file name that lacks the
            // attachmentId. For example, with id a1, the path .../report.pdf is selected and
            // .../a1_report.pdf is not.
            attachmentInfoDbs.filter {
                it?.let { attachmentInfoDb ->
                    val localFilePath = attachmentInfoDb.localFilePath

                    localFilePath?.let { fileLocalPath ->
                        if (fileLocalPath.isNotEmpty()) {
                            val fileName = File(fileLocalPath).name

                            return@filter !fileName.contains(attachmentInfoDb.attachmentId)
                        }
                    }
                }
                // Null entries, null paths and empty paths all fall through to false and are left
                // untouched.
                false
            }.forEach {
                it?.let { attachmentInfoDb ->
                    val localFilePath = attachmentInfoDb.localFilePath
                    // The !! relies on the filter above, which only passes entries whose
                    // localFilePath is non-null and non-empty.
                    val file = File(localFilePath!!)

                    if (file.exists()) {
                        if (file.delete()) {
                            Logger.log.debug("LocalCache => smartCleanOfDB() : Old style file $localFilePath deleted")
                        } else {
                            Logger.log.debug("LocalCache => smartCleanOfDB() : Old style file $localFilePath NOT deleted")
                        }
                    } else {
                        Logger.log.debug("LocalCache => smartCleanOfDB() : Old style file $localFilePath NOT deleted")
                    }

                    // The path is cleared and the storage field set whether or not the file was
                    // deleted. On the next run the empty path makes the filter return false, so
                    // the entry is not picked again.
                    attachmentInfoDb.localFilePath = ""
                    attachmentInfoDb.inLocalCacheStorage = 200
                }
            }
        }
    }

    /**
     * Method which deletes an old account attachment folder with all its content
     */
    private fun deleteOldUserAttachmentfolder(file: File, s: String) {
        // The String argument is used only in the log messages; the deletion itself acts on the
        // File.
        if (DirectoryUtils.deleteRecursively(file)) {
            Logger.log.info("LocalCache => smartCleanOfDB() : File located at $s deleted")
        } else {
            Logger.log.info("LocalCache => smartCleanOfDB() : File located at $s NOT deleted")
        }
    }

    override suspend fun cleanLocalCache() {
        try {
            Logger.log.info("LocalCache => smartCleanOfDB()")

            try {
                // Every helper runs inside this block with the Realm instance as the receiver. The
                // file-only helpers sit between the Realm steps and use no Realm state.
                Realm.getDefaultInstance().safeThreadingAndClosingDbUsageAsync {
                    // Pending action erase
                    cleanPendingActionsDeletedAfterXDays(this)
                    // Mail erase
                    deleteMails(this)

                    Logger.log.info("LocalCache => smartCleanOfDB() : Attachment management Started")
                    // Root user attachment folder - Old cleaning
                    deleteOldAccountAttachment()

                    // Root user attachment folder
                    deleteFilesInRootFolder()

                    // Keep Attachments until all their mails are removed.
                    deleteAttachmentsNoLongerAssociatedToAMail(this)
                    deleteOldStyleAttachments(this)
                }
            } catch (e: Exception) {
                // The exception itself is not logged. A failure in any earlier step skips all the
                // steps after it.
                Logger.log.error("LocalCache => smartCleanOfDB() : Attachment deletion failed")
            }

        } finally {
            // In the finally block, so this line is logged after both success and a caught
            // failure.
            Logger.log.info("LocalCache => smartCleanOfDB() : Attachment management done")
        }
    }
}
