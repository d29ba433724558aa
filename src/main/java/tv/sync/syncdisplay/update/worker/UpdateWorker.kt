/*
 * Runs one network-bound refresh of an app's sync data as a WorkManager job and turns the
 * updater's event stream into the job's result. startWork builds a future whose completer arrives
 * through attachCompleter, then on a service executor builds an updater from the input data and
 * registers this worker for its service commands and update events. Success events set per-kind
 * flags. FINISH moves the temporary sync file over the local one, prunes files no longer
 * referenced, broadcasts which kinds changed and then succeeds the future, while any error event
 * fails it.
 */
package tv.sync.syncdisplay.update.worker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.ListenableFuture

import java.util.concurrent.TimeUnit

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.workDataOf

import tv.sync.syncdisplay.service.ServiceExecutors
import tv.sync.syncdisplay.support.SyncFiles
import tv.sync.syncdisplay.support.SyncServiceProvider
import tv.sync.syncdisplay.support.deleteCompletely

import tv.sync.syncdisplay.accessor.Accessor
import tv.sync.syncdisplay.accessor.DataAccessorFactory
import tv.sync.syncdisplay.logs.LogCategory
import tv.sync.syncdisplay.logs.Logger
import tv.sync.syncdisplay.service.ServiceCommand
import tv.sync.syncdisplay.service.ServiceCommandInvoker
import tv.sync.syncdisplay.service.ServiceCommandReceiver
import tv.sync.syncdisplay.service.SyncServiceHolder
import tv.sync.syncdisplay.service.sync.SyncServiceCommandFactory
import tv.sync.syncdisplay.service.sync.audiotracks.AudiotrackHelper
import tv.sync.syncdisplay.service.sync.campaigns.CampaignHelper
import tv.sync.syncdisplay.update.UpdateEvent
import tv.sync.syncdisplay.update.UpdateListener
import tv.sync.syncdisplay.update.updater.Updater
import tv.sync.syncdisplay.update.updater.UpdaterFactory

class UpdateWorker(context: Context, parameters: WorkerParameters) : ListenableWorker(context, parameters),
    UpdateListener, ServiceCommandReceiver, CallbackToFutureAdapter.Resolver<ListenableWorker.Result> {

    companion object {
        /** The request of an update of [appId]'s sync data from [url], run after [delayMs] once a network is there. */
        fun createRequest(appId: String, url: String, acr: Boolean, delayMs: Long): OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(UpdateWorker::class.java)
                .setInputData(workDataOf("appid" to appId, "url" to url, "acr" to acr))
                .setInitialDelay(delayMs, TimeUnit.MILLISECONDS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
    }

    /**
     * Missing input keys fall back to an empty string or false here rather than failing at
     * construction.
     */
    private val appId = inputData.getString("appid") ?: ""
    private val acr = inputData.getBoolean("acr", false)
    private val baseUrl = inputData.getString("url") ?: ""
    /**
     * Set only by success events and read at FINISH to choose what to clean and which kinds to
     * list in the broadcast.
     */
    private var audiotracksUpdated = false
    private var campaignsUpdated = false
    private var settingsUpdated = false
    private var serviceCommandsInvoker: ServiceCommandInvoker? = ServiceCommandInvoker()
    private var accessor: Accessor? = null
    private var temporaryAccessor: Accessor? = null
    /**
     * Filled synchronously by CallbackToFutureAdapter.getFuture, so it is set before the executor
     * task can send any event.
     */
    private var completer: CallbackToFutureAdapter.Completer<Result>? = null

    /**
     * Both accessors exist before startWork runs, so the updater and the cleanup steps share the
     * same instances.
     */
    init {
        accessor = DataAccessorFactory.getDataAccessor(appId, "local_data_accessor", applicationContext)
        temporaryAccessor = DataAccessorFactory.getDataAccessor(appId, "temp_data_accessor", applicationContext)
    }

    override fun startWork(): ListenableFuture<Result> {

        val future = CallbackToFutureAdapter.getFuture(this)

        val serviceExecutor = ServiceExecutors.getServiceCommand()
        // The update runs on the service executor, so startWork returns the still-pending future
        // at once.
        serviceExecutor.submit(Runnable {
            try {
                val serviceHolder = SyncServiceHolder()
                serviceHolder.syncServiceCommandFactory =
                    SyncServiceCommandFactory(SyncServiceProvider.getOrCreateSyncService(appId, baseUrl))
                val updater: Updater? = UpdaterFactory.getUpdater(
                    acr, applicationContext, serviceHolder, accessor, temporaryAccessor)
                // Observers are registered before update() so that commands and events emitted
                // during the update reach this worker.
                updater?.addServiceCommandObserver(this)
                updater?.subscribe(this)
                updater?.update()
            } catch (e: IllegalArgumentException) {
                // A bad argument while building the service or updater is logged and cancels the
                // job instead of marking it failed.
                Logger.log(LogCategory.GENERAL, Log.ERROR, e.message ?: "", null)
                completer?.setCancelled()
            }
        })
        return future
    }

    /**
     * A completer keeps only its first result, so once FINISH or an error event has completed the
     * future, later events cannot change it.
     */
    override fun onUpdate(event: UpdateEvent?) {
        event?.let {
            when (event) {
                UpdateEvent.CAMPAIGNS_SUCCESS -> campaignsUpdated = true
                UpdateEvent.SETTINGS_SUCCESS -> settingsUpdated = true
                UpdateEvent.AUDIOTRACKS_SUCCESS -> audiotracksUpdated = true
                // The move and the broadcast happen before success is set, so the job is reported
                // done only after listeners were told.
                UpdateEvent.FINISH -> {
                    moveNewResourcesToLocalAndCleanCache()
                    updateFinished()
                    completer?.set(Result.success())
                }
                UpdateEvent.CAMPAIGNS_ERROR,
                UpdateEvent.AUDIOTRACKS_ERROR,
                UpdateEvent.SETTINGS_ERROR -> completer?.set(Result.failure())
                else -> {
                }
            }
        }
    }

    override fun onReceiveServiceCommand(serviceCommand: ServiceCommand?) {
        // Commands from the updater are passed straight to the invoker, which executes them.
        serviceCommandsInvoker?.execute(serviceCommand)
    }

    /**
     * If the move reports false, the temporary caches stay valid and no cleanup runs, but FINISH
     * still broadcasts and succeeds.
     */
    private fun moveNewResourcesToLocalAndCleanCache() {
        if (SyncFiles.moveFileTo(
                SyncFiles.getTmpSyncFile(applicationContext), SyncFiles.getSyncFile(applicationContext))) {
            temporaryAccessor?.invalidateAudiotracks()
            temporaryAccessor?.invalidateCampaigns()
            temporaryAccessor?.invalidateSettings()
            cleanResources()
        }
    }

    private fun cleanResources() {
        // Any exception here is only logged, so cleanup cannot fail the job. With appId "a1", a
        // file "a1-x_v2.json" is kept and "b2-x_v2.json" is deleted.
        try {
            if (campaignsUpdated) cleanCampaigns()
            if (audiotracksUpdated) cleanAudiotracks()
            // Delete every file in the sync folder except this app's data files
            SyncFiles.getSyncFile(applicationContext)?.takeIf { it.exists() }?.listFiles { file ->
                return@listFiles file.isFile && !(file.name.endsWith("v2.json") && file.name.startsWith("${appId}-"))
            }?.map { it.delete() }
        } catch (e: Exception) {
            Logger.log(LogCategory.GENERAL, Log.ERROR, "Something went wrong on cleaning resources: ${e.message}", null)
        }
    }

    /**
     * The local cache is invalidated first so the list is re-read from the newly moved data. Each
     * entry's name is parsed as an id, and an entry named "12" is deleted unless audiotrack 12 is
     * still listed. A non-numeric name throws, which cleanResources catches, and that ends the
     * remaining cleanup.
     */
    private fun cleanAudiotracks() {
        SyncFiles.getAudiotracksFile(applicationContext)?.takeIf { it.exists() }?.let {
            accessor?.invalidateAudiotracks()
            it.listFiles { file -> (AudiotrackHelper.getAudiotrack(
                file.name.toInt(), accessor?.audiotracks?.getAudiotracks()
            ) == null) }?.map { it.deleteCompletely() }
        }
    }

    /**
     * Mirrors cleanAudiotracks for campaigns. An entry whose numeric name matches no campaign in
     * the refreshed list is removed with deleteCompletely.
     */
    private fun cleanCampaigns() {
        SyncFiles.getCampaignsFile(applicationContext)?.takeIf { it.exists() }?.let {
            accessor?.invalidateCampaigns()
            it.listFiles { file -> (CampaignHelper.getCampaign(
                file.name.toInt(), accessor?.campaigns?.getCampaigns()
            ) == null) }?.map { file -> file.deleteCompletely() }
        }
    }

    /**
     * If only settings and campaigns succeeded, DATAS_TO_RESET is ["SETTINGS", "CAMPAIGNS"]. With
     * no success flags set, the list is sent empty.
     */
    private fun updateFinished() {
        val updateDataIntent = Intent("SYNC_UPDATE")
        updateDataIntent.putExtra("STATE_KEY", "STATE_END")
        val bundle = Bundle()
        val datasToReset = arrayListOf<String>()
        if (settingsUpdated) {
            datasToReset.add("SETTINGS")
        }
        if (campaignsUpdated) {
            datasToReset.add("CAMPAIGNS")
        }
        if (audiotracksUpdated) {
            datasToReset.add("AUDIOTRACKS")
        }
        bundle.putStringArrayList("DATAS_TO_RESET", datasToReset)
        updateDataIntent.putExtra("EXTRA_DATAS", bundle)
        applicationContext.sendBroadcast(updateDataIntent)
    }

    /**
     * Any earlier completer is cancelled before it is replaced. The returned object serves as the
     * future's debug tag.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Result>): Any {
        this.completer?.setCancelled()
        this.completer = completer
        return this
    }
}
