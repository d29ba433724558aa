/*
 * Prunes the local Realm store and cached attachment files in one fixed sequence, started by
 * cleanLocalCache. The sequence covers mail, pending actions, attachment rows, stray files and
 * extra recent searches, and each database step runs its own transaction on the Realm handed down
 * by cleanLocalCache. File cleanup goes through FileDirectoryManager paths: the base folder, the
 * current email folder and a previous email folder. Order matters because the unlinked-attachment
 * step reads the mail bodies that survive the earlier mail deletion.
 */
package com.talnora.ene.data.repository

import timber.log.Timber
import com.talnora.ene.db.model.AttachmentDb
import com.talnora.ene.db.model.AttachmentInfoDb
import com.talnora.ene.db.model.MailBodyDb
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.db.model.PendingActionDb
import com.talnora.ene.db.model.RecentSearchDb
import app.db.realm.safeThreadingAndClosingDbUsageAsync
import io.realm.Realm
import io.realm.RealmObject
import io.realm.Sort
import repository.CacheCleanRepository
import app.storage.FileDirectoryManager
import java.io.File
import java.util.Date
import kotlin.time.Duration.Companion.days

class SmartCleanRepositoryImpl(private val fileDirectoryManagement: FileDirectoryManager) :
    CacheCleanRepository {

    override suspend fun cleanLocalCache() {
        val msgPrefix = "LocalCache => smartCleanOfDB()"
        Timber.d(msgPrefix)
        try {
            // Mail bodies are removed before deleteAttachmentsNoLongerAssociatedToAMail runs, so
            // the attachments of just-deleted mails count as unlinked and get removed too. An
            // exception from any step skips the steps after it and is only logged, without its
            // details.
            Realm.getDefaultInstance().safeThreadingAndClosingDbUsageAsync {
                cleanPendingActionsDeletedAfterXDays(this)
                deleteMails(this)
                Timber.d("$msgPrefix : Attachment management Started")
                deleteAttachmentsDb(this)
                deleteOldAccountAttachment()
                deleteFilesInRootFolder()
                deleteAttachmentsNoLongerAssociatedToAMail(this)
                deleteOldStyleAttachments(this)
                deleteExceedingRecentSearches(this)
            }
        } catch (e: Exception) {
            Timber.e("$msgPrefix : Attachment deletion failed")
        } finally {
            Timber.d("$msgPrefix : Attachment management done")
        }
    }

    private fun cleanPendingActionsDeletedAfterXDays(realm: Realm) {
        realm.executeTransaction {
            // Matches actions older than one day or flagged deleted. Example: with now =
            // 1,000,000,000 ms the cutoff is 1,000,000,000 − 86,400,000 = 913,600,000 ms.
            val pendingActions = it.where(PendingActionDb::class.java)
                .lessThan(PendingActionDb::actionTimeStamp.name, System.currentTimeMillis() - 1.days.inWholeMilliseconds)
                .or()
                .equalTo(PendingActionDb::isDeleted.name, true)
                .findAll()
            pendingActions?.deleteAllFromRealm()
        }
    }

    private fun deleteAttachmentsDb(realm: Realm) {
        Timber.d("smartCleanOfDB / deleteAttachmentsDb")
        realm.executeTransaction {
            val attachments = it.where(AttachmentDb::class.java)
                .lessThan(AttachmentDb::mailDateUTC.name, System.currentTimeMillis() - 30.days.inWholeMilliseconds)
                .or()
                .equalTo(AttachmentDb::isDeleted.name, true)
                .findAll()
            Timber.d("smartCleanOfDB() : deleted " + attachments?.size + " attachment(s)")
            attachments?.deleteAllFromRealm()
        }
    }

    private fun deleteAttachmentsNoLongerAssociatedToAMail(realm: Realm) {
        realm.executeTransaction { transaction ->
            val attachmentsLinkedToAMail =
                transaction.where(MailBodyDb::class.java).findAll().flatMap { it.attachment }.filterNotNull()
            val allAttachments = transaction.where(AttachmentInfoDb::class.java).findAll()
            // Add the physical files no longer linked to a mail to the list of attachments to remove
            fileDirectoryManagement.getEmailPath().let {
                val listFiles = File(it).listFiles()
                listFiles?.filter { attachmentAtMailBody ->
                    // If no match with the Db values
                    !attachmentsLinkedToAMail.any { it.localFilePath == attachmentAtMailBody.absolutePath }
                }?.forEach {
                    Timber.d("Delete unused attachment located at ${it.absolutePath}")
                    it.delete()
                }
            }
            // AttachmentInfoDb rows that no remaining mail body references are removed from Realm.
            allAttachments.filter { attachmentAtRealm ->
                attachmentsLinkedToAMail.none { it == attachmentAtRealm }
            }.forEach {
                Timber.d("Delete unused attachment from Realm : ${it.attachmentId}")
                it.deleteFromRealm()
            }
        }
    }

    private fun deleteExceedingRecentSearches(realm: Realm) {
        Timber.d("smartCleanOfDB / deleteExceedingRecentSearches")
        realm.executeTransaction {
            // The newest searches come first, so drop(10) keeps the ten most recent. Example: with
            // 13 stored searches, the 3 oldest are deleted.
            it.where(RecentSearchDb::class.java)
                .sort("timestamp", Sort.DESCENDING)
                .findAll()
                .also { allRecentSearches ->
                    if (allRecentSearches.size > 10) {
                        Timber.d("smartCleanOfDB() : deleted ${allRecentSearches.size - 10} recentSearch(s)")
                        allRecentSearches.drop(10).forEach { recentSearch -> RealmObject.deleteFromRealm(recentSearch) }
                    }
                }

        }
    }

    /**
     * Only logs whether the delete worked; a failure is not raised.
     */
    private fun deleteFile(file: File) {
        if (file.delete())
            Timber.d("LocalCache => smartCleanOfDB() : File located at ${file.path} deleted")
        else
            Timber.d("LocalCache => smartCleanOfDB() : File located at ${file.path} NOT deleted")
    }

    private fun deleteFilesInRootFolder() {
        val rootFolderDir = fileDirectoryManagement.getBasePath()
        val rootFolder = File(rootFolderDir)
        // A missing or non-directory base path ends this quietly. Only plain files directly inside
        // it are deleted; subfolders are left alone.
        if (!rootFolder.exists() || !rootFolder.isDirectory) return
        rootFolder.listFiles()?.filter { it.isFile }?.forEach { deleteFile(it) }
    }

    private fun deleteMails(realm: Realm) {
        Timber.d("smartCleanOfDB / init")
        realm.executeTransaction {
            // Bodies are matched through their header link ("header.date", "header.isDeleted").
            // They are therefore deleted in an earlier transaction, while the headers they point
            // to still exist.
            val mailBodies = it.where(MailBodyDb::class.java)
                .lessThan(MailBodyDb::header.name + '.' + MailHeaderDb::date.name, Date(System.currentTimeMillis() - 30.days.inWholeMilliseconds))
                .or()
                .equalTo(MailBodyDb::header.name + '.' + MailHeaderDb::isDeleted.name, true)
                .findAll()
            Timber.d("LocalCache => smartCleanOfDB() : deleted " + mailBodies?.size + " mail bodies")
            mailBodies?.deleteAllFromRealm()
        }
        realm.executeTransaction {
            // Headers use the same rule: older than 30 days or flagged deleted.
            val mailHeaders = it.where(MailHeaderDb::class.java)
                .lessThan(MailHeaderDb::date.name, Date(System.currentTimeMillis() - 30.days.inWholeMilliseconds))
                .or()
                .equalTo(MailHeaderDb::isDeleted.name, true)
                .findAll()
            Timber.d("LocalCache => smartCleanOfDB() : deleted " + mailHeaders?.size + " mail header(s)")
            mailHeaders?.deleteAllFromRealm()
        }
    }

    private fun deleteOldAccountAttachment() {
        val oldUserAttachmentDir = fileDirectoryManagement.getPreviousEmailPath()
        val oldUserFolder = File(oldUserAttachmentDir)
        // Returns when the previous folder equals the current email path, so the attachments now
        // in use are not wiped.
        if (!oldUserFolder.exists() || !oldUserFolder.isDirectory || oldUserAttachmentDir == fileDirectoryManagement.getEmailPath()) return
        deleteOldUserAttachmentfolder(oldUserFolder, oldUserAttachmentDir)
    }

    private fun deleteOldStyleAttachments(realm: Realm) {
        realm.executeTransaction { transaction ->
            val attachmentsReferencedAtMails = transaction.where(MailBodyDb::class.java)
                .findAll()
                .flatMap { it.attachment }
                .filter {
                    // An attachment is "old style" when its local file name does not contain its
                    // attachmentId. Example: id "42" stored at ".../invoice.pdf" is selected,
                    // while ".../42_invoice.pdf" is not.
                    it != null && !it.localFilePath.isNullOrEmpty() &&
                        !File(it.localFilePath!!).name.contains(it.attachmentId)
                }

            attachmentsReferencedAtMails.forEach { attachment ->
                if (attachment != null) {
                    val path = attachment.localFilePath!!
                    val file = File(path)
                    if (file.exists() && file.delete())
                        Timber.d("LocalCache => smartCleanOfDB() : Old style file $path deleted")
                    else
                        Timber.d("LocalCache => smartCleanOfDB() : Old style file $path NOT deleted")
                    // The record is reset whether or not the file delete worked, so it no longer
                    // points at a local copy and reads as not downloaded.
                    attachment.localFilePath = ""
                    attachment.isInLocalCacheStorage = AttachmentInfoDb.ATTACHMENT_NOT_DOWNLOADED
                }
            }
        }
    }

    private fun deleteOldUserAttachmentfolder(
        oldUserFolder: File,
        oldUserAttachmentDir: String
    ) {
        // deleteRecursively returns false if any entry could not be removed; some of the folder
        // may already be gone at that point.
        if (oldUserFolder.deleteRecursively())
            Timber.d("LocalCache => smartCleanOfDB() : File located at $oldUserAttachmentDir deleted")
        else
            Timber.d("LocalCache => smartCleanOfDB() : File located at $oldUserAttachmentDir NOT deleted")
    }

}
