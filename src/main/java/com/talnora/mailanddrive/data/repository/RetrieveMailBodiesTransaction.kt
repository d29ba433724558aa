package com.talnora.mailanddrive.data.repository

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.talnora.mailanddrive.model.modelUi.MailHeaderModelUi
import com.talnora.mailanddrive.workmanager.RetrieveMailBodyWorker
import io.realm.Realm
import constants.WorkerKeys

/**
 * Request mail's body for each mail corresponding to [mailHeaderList]
 * We use retrieveMailBodyWorker to enqueue a unique work. It means that it will execute on request
 * bodies one by one if ExistingWorkPolicy.APPEND_OR_REPLACE is applied
 * @property [mailHeaderList] [List]<[MailHeaderModelUi]> used to get Ids that must be retrieved
 * @property [repository] used to enqueue a unique work
 */
private class RetrieveMailBodiesTransaction(
    private val repository: MailRepository,
    private val mailHeaderList: List<MailHeaderModelUi>
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {

        val workManager = WorkManager.getInstance(repository.context)
        val constraints: Constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true) // do not request if battery is low
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // Headers for which getMailToRetrieveOrNull returns null are skipped; each remaining pair
        // gives a message id (first) and its folder (second).
        val retrieveList = mailHeaderList.mapNotNull { header ->  // Retrieve Ids
            repository.getMailToRetrieveOrNull(header, realm)
        }
        // Both lists come from the same pairs, so the folder at index i belongs to the id at index
        // i.
        val folderList: List<String> = retrieveList.map { it.second }
        val idList = retrieveList.map { it.first }.toLongArray()
        // The two lists are always the same size, so work is enqueued only when at least one
        // header needs its body.
        if (idList.isNotEmpty() || folderList.isNotEmpty()) {
            // Put Ids to fetch and folder name in Data object
            val inputData = Data.Builder()
                .putLongArray(WorkerKeys.KEY_MESSAGE_ID.value, idList)
                .putStringArray(WorkerKeys.KEY_FOLDER.value, folderList.toTypedArray())
                .build()
            // Pass data to RetrieveMailBodyWorker
            val retrieveBodies: WorkRequest = OneTimeWorkRequestBuilder<RetrieveMailBodyWorker>()
                .setInputData(inputData)
                .setConstraints(constraints)
                .build()
            // Enqueue work
            workManager.enqueueUniqueWork(
                "retrieve_mail_body_worker_tag",
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                retrieveBodies as OneTimeWorkRequest
            )
        }
    }
}
