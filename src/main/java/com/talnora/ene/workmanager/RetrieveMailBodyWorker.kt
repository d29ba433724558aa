/*
 * Downloads and stores message bodies for a batch of messages passed in as two parallel input
 * arrays of ids and folder names. doWork pairs the arrays and, for each pair, opens a Realm
 * through RealmExecutor. It checks that a local header exists, is not deleted, is no older than 30
 * days and has no stored body yet, and only then requests the body from MailDetailRepository. A
 * returned body is mapped to MailBodyDb, linked to its header and written in its own Realm
 * transaction. Fetch errors are raised as exceptions and caught in doWork, which reports success
 * in every case.
 */
package com.talnora.ene.workmanager

import app.cache.RealmExecutor
import logging.Logger
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.cache.LocalCache
import app.mail.ExtraKey
import com.talnora.ene.data.repository.MailDetailRepository
import com.talnora.ene.db.model.MailBodyDb
import com.talnora.ene.db.model.MailHeaderDb
import com.talnora.ene.model.mapper.MailBodyMapper
import com.talnora.ene.model.mapper.MailHeaderMapper
import com.talnora.ene.model.response.MailBodyEntity
import com.talnora.ene.model.response.SystemFolder
import com.talnora.ene.model.sealed.ErrorState
import com.talnora.ene.model.sealed.MailBodyState
import app.executors.AppExecutors
import io.realm.Realm
import java.util.concurrent.TimeUnit

/**
 * Worker to fetch MailBody
 */

class RetrieveMailBodyWorker constructor(
    ctx: Context,
    workerParameters: WorkerParameters,
    private val appExecutors: AppExecutors,
    private val repository: MailDetailRepository
) : CoroutineWorker(ctx, workerParameters) {

    /**
     * Created once per worker instance and reused for every body saved in the batch.
     */
    private val mailBodyMapper = MailBodyMapper()

    companion object {
        const val BATCH_SIZE = 8
    }

    private fun fetchMailBodyForMessage(message: Pair<Long, String>) {
        Logger.tree.info("RetrieveMailBodyWorker | startWork for messageId:${message.first} folder:${message.second}")
        RealmExecutor.run(appExecutors) { realmTransaction ->
            retrieveMailBody(message, realmTransaction)
        }
    }

    private fun retrieveMailBody(
        message: Pair<Long, String>,
        realm: Realm
    ) {
        // Both checks run against the Realm passed in, and the network request is made only when
        // the header passes the age and deletion test and no body row with the same unique id
        // exists.
        if (shouldRetrieveBody(message.first, message.second, realm) &&
            !isMailBodyStored(
                message.first,
                message.second,
                realm
            )
        ) {
            Logger.tree.info("RetrieveMailBodyWorker | ask repository to retrieve body for messageId:${message.first} folder:${message.second}")
            val resultW = repository.getMailBody(message.first, message.second)
            // A body state triggers a separate Realm write, an error state becomes an exception,
            // and any other result is ignored without saving.
            when (resultW) {
                is MailBodyState -> {
                    Logger.tree.info("RetrieveMailBodyWorker | success retrieve body for messageId:${message.first} folder:${message.second}")
                    insertMailBody(resultW.mailBodyEntity)
                }

                is ErrorState -> {
                    Logger.tree.warn("RetrieveMailBodyWorker | Failed load mail body")
                    Logger.tree.info("RetrieveMailBodyWorker | error retrieve body for messageId:${message.first} folder:${message.second}")
                    // If this exception reaches doWork, it ends the forEach loop, so the remaining
                    // pairs in the batch are not fetched.
                    throw Exception("RetrieveMailBodyWorker | error retrieve body for messageId:${message.first} folder:${message.second}")
                }

                else -> Unit
            }
        } else {
            Logger.tree.info("RetrieveMailBodyWorker | no need to retrieve body for messageId:${message.first} folder:${message.second}")
        }
    }

    private fun insertMailBody(mailBody: MailBodyEntity) {
        Logger.tree.info("RetrieveMailBodyWorker | insertMailBody")
        // Errors while saving are logged here and not rethrown, so a failed write does not stop
        // the batch.
        try {
            RealmExecutor.run(appExecutors) { realmTransaction ->
                saveMailBody(mailBody, realmTransaction)
            }
        } catch (exception: Exception) {
            Logger.tree.error(exception)
        }
    }

    private fun saveMailBody(
        mailBody: MailBodyEntity,
        realmTransaction: Realm
    ) {
        realmTransaction.beginTransaction()
        // The header is looked up by the id nested in the entity. Its folder, or the inbox folder
        // name when no header is found, is given to the mapper.
        val headerDb =
            realmTransaction.where(MailHeaderDb::class.java)
                .equalTo(
                    "uniqueId",
                    mailBody.header?.id?.uniqueId
                )
                .findFirst() as MailHeaderDb?
        val mailBodyDb = mailBodyMapper.fromModel(
            mailBody,
            headerDb,
            headerDb?.folder ?: SystemFolder.SF_INBOX.funcName
        )
        // A second lookup by the mapped body's own unique id replaces the header link when a
        // matching header exists; otherwise the mapper's header stays.
        findMailHeader(mailBodyDb.uniqueId, realmTransaction)?.let {
            mailBodyDb.header = it
        }
        realmTransaction.insertOrUpdate(mailBodyDb)
        realmTransaction.commitTransaction()
    }

    /**
     * Returns false when no header matches the unique id built from id and folder, or when that
     * header is marked deleted.
     */
    private fun shouldRetrieveBody(messageId: Long, folder: String, realm: Realm): Boolean {
        val mail = realm.where(MailHeaderDb::class.java)
            .equalTo("uniqueId", MailHeaderMapper.uniqueId(messageId, folder)).findFirst() as MailHeaderDb?
        if (mail?.isDeleted == true) {
            return false
        }

        return if (mail != null) {
            val now = System.currentTimeMillis()
            val mailMillis = mail.date.time
            val diff = now - mailMillis
            // toDays truncates, so a mail 30 days and 23 hours old gives 30 and is still fetched,
            // while one 31 days old is not. A date in the future gives a negative count and
            // passes.
            val days = TimeUnit.MILLISECONDS.toDays(diff)
            days <= 30
        } else {
            false
        }
    }

    /**
     * Any MailBodyDb row with the same unique id counts as stored, whatever its content.
     */
    private fun isMailBodyStored(messageId: Long, folder: String, realm: Realm) =
        realm.where(MailBodyDb::class.java).equalTo("uniqueId", MailHeaderMapper.uniqueId(messageId, folder)).findFirst() != null

    private fun findMailHeader(
        key: String,
        realmTransaction: Realm
    ): MailHeaderDb? {
        return realmTransaction.where(MailHeaderDb::class.java).equalTo("uniqueId", key).findFirst() as MailHeaderDb?
    }

    override suspend fun doWork(): Result {
        // A missing array becomes an empty list, so the worker then does nothing and reports
        // success.
        val messageIds: List<Long> = inputData.getLongArray(ExtraKey.KEY_MESSAGE_ID.value)?.asList() ?: emptyList()
        val folders: List<String> = inputData.getStringArray(ExtraKey.KEY_FOLDER.value)?.asList() ?: emptyList()
        try {
            // zip stops at the shorter list, so with 3 ids and 2 folders only the first 2 pairs
            // run. The filter drops only pairs with both id 0 and a blank folder, so (0, "") is
            // skipped while (0, "Sent") is kept.
            messageIds
                .zip(folders)
                .filter { pair -> !(pair.second.isBlank() && pair.first == 0L) }
                .forEach { pair ->
                    fetchMailBodyForMessage(pair)
                }
        } catch (exception: Exception) {
            Logger.tree.warn("doWork | RetrieveMailBodyWorker | Failed load mail body")
        }
        // Success is returned even after a caught failure, so WorkManager does not retry the
        // batch.
        return Result.success()
    }
}
