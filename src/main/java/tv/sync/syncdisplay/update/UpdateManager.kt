/*
 * Schedules a background update job with WorkManager, keeps its request id in shared preferences,
 * and passes the job's state to subscribed listeners. At construction it registers itself as a
 * receiver for the "SYNC_UPDATE" broadcast, and an end-state broadcast makes it ask the accessor
 * to invalidate the data kinds listed in it. update(delay) replaces any earlier request unless the
 * observed one is running, then enqueues a new one and observes it forever. onChanged turns job
 * states into UpdateEvents, caches the latest one and clears the request when the job finishes.
 * destroy cancels the work, drops listeners and unregisters the receiver.
 */
package tv.sync.syncdisplay.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CancellationException
import tv.sync.syncdisplay.accessor.Accessor
import tv.sync.syncdisplay.logs.LogCategory
import tv.sync.syncdisplay.logs.Logger
import tv.sync.syncdisplay.update.worker.UpdateWorker

class UpdateManager(
    context: Context,
    private val appId: String,
    private val apiUrl: String,
    private val acr: Boolean,
    private var accessor: Accessor?
) : BroadcastReceiver(), UpdateController, Observer<WorkInfo?> {

    companion object {
        const val STATE_KEY = "STATE_KEY"
        const val STATE_END = "STATE_END"
        const val EXTRA_DATAS = "EXTRA_DATAS"
        const val DATAS_TO_RESET = "DATAS_TO_RESET"
        const val REQUEST_ID = "REQUEST_ID"
    }

    /**
     * Held weakly; if it has been collected, init skips registration and destroy skips
     * unregistration.
     */
    private val context: WeakReference<Context> = WeakReference(context)

    private var syncPreference: SharedPreferences? =
        context.getSharedPreferences("SYNC_PREF", Context.MODE_PRIVATE)
    private var updateObservers: MutableList<UpdateListener>? = ArrayList()

    private var workStatus: LiveData<WorkInfo?>? = null
    /**
     * Last event set by onChanged, replayed to each new subscriber; it is never cleared.
     */
    private var currentStatus: UpdateEvent? = null

    init {
        this.context.get()?.applicationContext?.let {
            // Registered on the application context and not exported, so only broadcasts sent from
            // inside the app reach onReceive.
            ContextCompat.registerReceiver(it, this, IntentFilter("SYNC_UPDATE"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    private fun cancelUpdate() {
        // A missing or empty id skips the cancel, but the observer and stored id are still reset.
        val requestId = syncPreference?.getString(REQUEST_ID, "")
        if (!requestId.isNullOrEmpty()) {
            val id = UUID.fromString(requestId)
            WorkManager.getInstance().cancelWorkById(id)
        }
        resetRequest()
    }

    private fun effectiveResetRequest() {
        workStatus?.removeObserver(this)
        workStatus = null
        syncPreference?.edit()?.remove(REQUEST_ID)?.apply()
    }

    private fun resetRequest() {
        // LiveData.removeObserver must run on the main thread, so calls from other threads are
        // posted there and finish later.
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            Handler(Looper.getMainLooper()).post { effectiveResetRequest() }
        } else {
            effectiveResetRequest()
        }
    }

    private fun releaseObserver(status: LiveData<WorkInfo?>?) {
        status ?: return
        if (Looper.getMainLooper().thread != Thread.currentThread()) {
            Handler(Looper.getMainLooper()).post { status.removeObserver(this) }
        } else {
            status.removeObserver(this)
        }
    }

    override fun destroy() {
        // Runs first because cancelUpdate reads syncPreference, which is nulled below; after
        // destroy, the null-safe calls make later calls do nothing.
        cancelUpdate()

        accessor = null
        updateObservers?.clear()
        updateObservers = null
        context.get()?.applicationContext?.unregisterReceiver(this)
        syncPreference = null
    }

    override fun notifyUpdateStatus(event: UpdateEvent?) {
        updateObservers?.forEach {
            it.onUpdate(event)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only broadcasts whose STATE_KEY equals STATE_END are handled.
        if (intent == null || !intent.hasExtra(STATE_KEY) || intent.getStringExtra(STATE_KEY) != STATE_END) {
            return
        }
        intent.extras?.let {
            (it.getBundle(EXTRA_DATAS))?.run {
                (getStringArrayList(DATAS_TO_RESET))?.run {
                    // Unknown keys are ignored; ["CAMPAIGNS", "SETTINGS"] invalidates two caches.
                    this.forEach { resetKey ->
                        when (resetKey) {
                            "AUDIOTRACKS" -> accessor?.invalidateAudiotracks()
                            "CAMPAIGNS" -> accessor?.invalidateCampaigns()
                            "SETTINGS" -> accessor?.invalidateSettings()
                        }
                    }
                }
            }
        }
    }

    override fun stopUpdate() {
        cancelUpdate()
    }

    override fun subscribe(listener: UpdateListener?) {
        // Duplicate listeners are ignored, and nothing is added after destroy has nulled the list.
        if (listener == null || updateObservers == null || updateObservers?.contains(listener) == true) {
            return
        }
        updateObservers?.add(listener)
        // A new listener gets the last known status at once.
        currentStatus?.run { listener.onUpdate(this) }
    }

    override fun unsubscribe(listener: UpdateListener?) {
        if (listener == null || updateObservers == null || updateObservers?.contains(listener) == false) {
            return
        }
        updateObservers?.remove(listener)
    }

    override fun update(delay: Long?) {
        // A null delay schedules nothing.
        delay ?: return
        try {
            val requestId = syncPreference?.getString(REQUEST_ID, "")
            if (workStatus != null) {
                // a running update is left alone
                workStatus?.value?.state?.let { state ->
                    when (state) {
                        // Only RUNNING keeps the current job; finished, blocked or queued jobs
                        // fall through and are replaced.
                        WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED, WorkInfo.State.BLOCKED, WorkInfo.State.ENQUEUED -> Unit
                        WorkInfo.State.RUNNING -> return
                        // requestId was read before this reset, so the same id is cancelled again
                        // below.
                        WorkInfo.State.CANCELLED -> cancelUpdate()
                    }
                }
                // The earlier request is replaced, so it is cancelled and no longer observed.
                if (!requestId.isNullOrEmpty()) {
                    WorkManager.getInstance().cancelWorkById(UUID.fromString(requestId))
                }
                releaseObserver(workStatus)
                workStatus = null
            } else if (!requestId.isNullOrEmpty()) {
                try {
                    WorkManager.getInstance().cancelWorkById(UUID.fromString(requestId))
                } catch (error: CancellationException) {
                    Logger.log(LogCategory.GENERAL, Log.ERROR, error.message ?: "", null, 1)
                }
            }

            // The delay is multiplied by 1000, so 180 becomes 180000.
            UpdateWorker.createRequest(appId, apiUrl, acr, delay * 1000)
                .run {
                    val strId = this.id.toString()
                    // The id is saved before enqueuing so that cancelUpdate can find the job.
                    syncPreference?.edit()?.putString(REQUEST_ID, strId)?.apply()
                    WorkManager.getInstance().enqueue(this)
                    strId
                }.run {
                    workStatus = WorkManager.getInstance().getWorkInfoByIdLiveData(UUID.fromString(this))
                    // observeForever is not tied to a lifecycle, so only resetRequest or
                    // releaseObserver removes this observer.
                    workStatus?.observeForever(this@UpdateManager)
                }
        } catch (error: Exception) {
            // Errors, including a malformed stored id, are logged and the update is dropped.
            Logger.log(LogCategory.GENERAL, Log.ERROR, error.message ?: "", null, 1)
        }
    }

    override fun onChanged(value: WorkInfo?) {
        // ENQUEUED, BLOCKED, CANCELLED and null change nothing; finished jobs clear the request
        // before listeners are notified.
        when (value?.state) {
            WorkInfo.State.RUNNING -> UpdateEvent.RUNNING.also { currentStatus = it }
                .run { notifyUpdateStatus(this) }
            WorkInfo.State.SUCCEEDED -> UpdateEvent.SUCCESS.also { currentStatus = it }
                .run {
                    resetRequest()
                    notifyUpdateStatus(this)
                }
            WorkInfo.State.FAILED -> UpdateEvent.FAILED.also { currentStatus = it }
                .run {
                    resetRequest()
                    notifyUpdateStatus(this)
                }
            else -> Unit
        }
    }

}
