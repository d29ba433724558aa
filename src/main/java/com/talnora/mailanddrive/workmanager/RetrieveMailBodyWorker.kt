/*
 * Fetches mail bodies from the server in the background and stores them in the Realm cache. doWork
 * pairs message ids with folder names from the input data, and fetchMailBody checks the cached
 * header and body for each pair. A body is requested from MailDetailRepository only when its
 * header exists, is not deleted, is at most 30 days old, and no body is cached yet. insertMailBody
 * then writes that body in a transaction and links it to its header. doWork reports success
 * whether or not any body was fetched.
 */
package com.talnora.mailanddrive.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.talnora.mailanddrive.data.repository.MailDetailRepository
import com.talnora.mailanddrive.db.model.MailBodyDb
import com.talnora.mailanddrive.db.model.MailHeaderDb
import com.talnora.mailanddrive.model.mapper.MailBodyMapper
import com.talnora.mailanddrive.model.mapper.MailHeaderMapper
import com.talnora.mailanddrive.model.response.MailBodyEntity
import com.talnora.mailanddrive.model.response.SystemFolder
import com.talnora.mailanddrive.model.sealed.ErrorState
import com.talnora.mailanddrive.model.sealed.MailBodyState
import ed.AppExecutors
import io.realm.Realm
import java.util.concurrent.TimeUnit
import qi.Logger
import ue.WorkerKeys
import zd.LocalCache

/**
 * Worker to retrieve a mail body from the server and store it in cache.
 */
class RetrieveMailBodyWorker(
    ctx: Context,
    workerParameters: WorkerParameters,
    private val appExecutors: AppExecutors,
    private val repository: MailDetailRepository
) : CoroutineWorker(ctx, workerParameters) {
    /**
     * One mapper is shared by every insert in this worker run.
     */
    private val mailBodyMapper = MailBodyMapper()

    override suspend fun doWork(): Result {
        // A missing array becomes an empty list, so the loop below simply does nothing.
        val messageIdArray = inputData.getLongArray(WorkerKeys.KEY_MESSAGE_ID.value)?.toList()
            ?: listOf()
        val folderArray = inputData.getStringArray(WorkerKeys.KEY_FOLDER.value)?.toList() ?: listOf()

        try {
            // zip stops at the shorter list, so ids [5, 7, 9] with folders ["a", "b"] yield only
            // the pairs (5, "a") and (7, "b"), ordered as id then folder.
            folderArray.toList().zip(messageIdArray) { folder, id -> id to folder }
                .filter {
                    run {
                        // A pair is dropped only when both the folder is blank and the id is 0;
                        // for example (0, "") is skipped, but (0, "a") and (5, "") are still
                        // fetched.
                        !(it.second.isBlank() && it.first == 0L)
                    }
                }.forEach {
                    fetchMailBody(it)
                }
        } catch (e: Exception) {
            Logger.warn("doWork | RetrieveMailBodyWorker | Failed load mail body")
        }

        return Result.success()
    }


    /**
     * mailId.first is the message id and mailId.second is the folder, matching the pairs built in
     * doWork.
     */
    private fun fetchMailBody(mailId: Pair<Long, String>) {
        Logger.info("RetrieveMailBodyWorker | startWork for messageId:${mailId.first} folder:${mailId.second}")
        LocalCache.execute(appExecutors) { realm ->
            if (isHeaderFresh(mailId.first, mailId.second, realm)
                && !hasBodyInRealm(mailId.first, mailId.second, realm)
            ) {
                Logger.info("RetrieveMailBodyWorker | ask repository to retrieve body for messageId:${mailId.first} folder:${mailId.second}")
                val state = repository.getMailBody(mailId.first, mailId.second)
                // Only a MailBodyState result is stored; the two error branches throw, which
                // reaches the catch in doWork when it propagates.
                if (state is MailBodyState) {
                    Logger.info("RetrieveMailBodyWorker | success retrieve body for messageId:${mailId.first} folder:${mailId.second}")
                    insertMailBody(state.mailBodyEntity)
                } else if (state is Error) {
                    Logger.warn("RetrieveMailBodyWorker | Failed load mail body => ${state.message} <= with error message")
                    Logger.info("RetrieveMailBodyWorker | error retrieve body for messageId:${mailId.first} folder:${mailId.second}")
                    throw Exception("RetrieveMailBodyWorker | error retrieve body for messageId:${mailId.first} folder:${mailId.second}")
                } else if (state is ErrorState){
                    Logger.warn("RetrieveMailBodyWorker | Failed load mail body")
                    Logger.info("RetrieveMailBodyWorker | error retrieve body for messageId:${mailId.first} folder:${mailId.second}")
                    throw Exception("RetrieveMailBodyWorker | error retrieve body for messageId:${mailId.first} folder:${mailId.second}")
                }
            }
            else{
                Logger.info("RetrieveMailBodyWorker | no need to retrieve body for messageId:${mailId.first} folder:${mailId.second}")
            }
        }
    }

    /**
     * Failures while writing are logged and swallowed, so a bad insert does not end the worker.
     */
    private fun insertMailBody(mailBodyEntity: MailBodyEntity) {
        Logger.info("RetrieveMailBodyWorker | insertMailBody")
        try {
            LocalCache.execute(appExecutors) { realm ->
                realm.beginTransaction()
                // If the entity has no header id or no cached header matches it, the body is filed
                // under the inbox system folder.
                val foundMail = findHeaderByUniqueId(mailBodyEntity.header?.id?.uniqueId, realm)
                val folder = foundMail?.folder ?: SystemFolder.SF_INBOX.funcName
                val mailBodyDb = mailBodyMapper.fromModel(mailBodyEntity, foundMail, folder)

                // The header is looked up again by the mapped body's own uniqueId, and it is
                // attached only if that lookup finds a row.
                val mailHeaderByUniqueId = findHeaderByUniqueId(mailBodyDb.uniqueId, realm)
                if (mailHeaderByUniqueId != null) {
                    mailBodyDb.header = mailHeaderByUniqueId
                }

                // insertOrUpdate replaces any existing body with the same primary key, so a
                // repeated fetch overwrites rather than duplicates.
                realm.insertOrUpdate(mailBodyDb)
                realm.commitTransaction()
            }
        } catch (exception: Exception) {
            Logger.error(exception)
        }
    }

    /**
     * Returns false for a missing or deleted header; otherwise it compares the header's age in
     * whole days with a 30-day limit.
     */
    private fun isHeaderFresh(id: Long, folder: String, realm: Realm): Boolean {
        val header = realm
            .where(MailHeaderDb::class.java)
            .equalTo(
                "uniqueId",
                MailHeaderMapper.uniqueId(id, folder)
            )
            .findFirst()

        if (header != null && header.isDeleted) {
            return false
        }

        if (header == null) {
            return false
        }

        // toDays truncates, so a header 30 days and 23 hours old counts as 30 days and is fresh,
        // while one 31 days old is not.
        val unreadDuration = System.currentTimeMillis() - header.date.time
        val unreadDays: Long = TimeUnit.MILLISECONDS.toDays(unreadDuration)

        return unreadDays <= 30L
    }

    /**
     * Bodies use the same uniqueId built from id and folder as headers, which lets a body be
     * matched to its header.
     */
    private fun hasBodyInRealm(id: Long, folder: String, realm: Realm): Boolean {
        val body = realm
            .where(MailBodyDb::class.java)
            .equalTo(
                "uniqueId",
                MailHeaderMapper.uniqueId(id, folder)
            )
            .findFirst()

        return body != null
    }

    /**
     * A null id is passed straight to equalTo, and the first matching header or null is returned.
     */
    private fun findHeaderByUniqueId(id: String?, realm: Realm): MailHeaderDb? {
        return realm
            .where(MailHeaderDb::class.java)
            .equalTo("uniqueId", id)
            .findFirst()
    }

    companion object
}
