/*
 * Sets up the app process: the Dagger component, the WorkManager configuration, dark mode, crash
 * reporting, tracing, the Realm default configuration, notification channels, the upload service
 * and advertisements. A connectivity observer starts at launch. When it reports a connection,
 * listening stops and a unique PendingActionsWorker is enqueued. connectionListening and
 * connectivityObserver are the shared state that startConnectionListening2,
 * restartConnectionListening and onNetworkConnectionChanged coordinate through
 * setConnectivityListenerActive.
 */
package com.talnora.mailanddrive

import ads.AdvertisementService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.laposte.lapostenet.R
import com.talnora.mailanddrive.model.response.ConnectionStateEntity
import com.talnora.mailanddrive.model.response.DarkModeSettings
import com.talnora.mailanddrive.workmanager.PendingActionsWorker
import dagger.android.DaggerApplication
import database.DatabaseMigration
import di.AppComponent
import di.DaggerAppComponent
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import logging.Logger
import net.gotev.uploadservice.UploadServiceConfig
import net.gotev.uploadservice.data.RetryPolicyConfig
import net.gotev.uploadservice.observer.request.GlobalRequestObserver
import performance.PerformanceTracer
import preferences.SharedPreferencesHelper
import utils.ConnectivityObserver
import utils.NotificationChannelType
import utils.UploadObserverDelegate

class MailApp : DaggerApplication(), LifecycleOwner, ConnectivityObserver.Listener, Configuration.Provider {

    /**
     * Fetched on the first startPendingActionsWorker call and reused afterwards.
     */
    private var workManager: WorkManager? = null

    /**
     * Assigned in onCreate; getLifecycle before then throws UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleRegistry: LifecycleRegistry

    /**
     * Non-null only while listening is active.
     */
    private var connectivityObserver: ConnectivityObserver? = null

    /**
     * Lazy, so the component is built once on first use, whether by applicationInjector or by
     * getWorkManagerConfiguration.
     */
    private val lazyComponent: Lazy<AppComponent> = lazy { DaggerAppComponent.builder().application(this).build() }

    /**
     * Filled by dagger.android injection during super.onCreate, so onCreate must not touch these
     * fields before that call.
     */
    @Inject
    lateinit var advertisementService: AdvertisementService

    @Inject
    lateinit var sharedPreferencesHelper: SharedPreferencesHelper

    private val component: AppComponent
        get() = lazyComponent.value

    /**
     * True while an observer is registered; startConnectionListening2 flips it atomically so
     * concurrent callers start listening only once.
     */
    var connectionListening = AtomicBoolean(false)

    private fun startAdvertisementIfEnabled() {
        if (advertisementService.isEnabled()) {
            advertisementService.start(this)
        }
    }

    /**
     * A stored key matching none of the three settings leaves the current night mode unchanged.
     */
    private fun applyDarkMode() {
        val darkMode = sharedPreferencesHelper.getDarkModeSetting()
        if (darkMode == DarkModeSettings.DEFAULT.key) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        } else if (darkMode == DarkModeSettings.LIGHT.key){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else if (darkMode == DarkModeSettings.DARK.key){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    /**
     * Per-upload notifications come from UploadConfigFactory, on the channel whose id is passed to
     * initialize.
     */
    private fun initUploadService() {
        // Set your desired notification channel id
        val notificationChannelId = getString(R.string.notification_id_uploadservice)

// Setup the configuration
        UploadServiceConfig.initialize(this, notificationChannelId, false)
        UploadServiceConfig.retryPolicy = RetryPolicyConfig(1, 1, 1, 0)
        UploadServiceConfig.notificationConfigFactory = UploadConfigFactory
        // Routes upload events across the whole app to UploadObserverDelegate.
        GlobalRequestObserver(this, UploadObserverDelegate)
    }

    /**
     * Creates one channel per NotificationChannelType entry; the string behind channelCode becomes
     * the channel id.
     */
    private fun createNotificationChannels() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (channelEnum in NotificationChannelType.values()) {
            val name = getString(channelEnum.channelCode)
            val titleName = getString(channelEnum.title)
            val notificationChannel = NotificationChannel(
                name,
                titleName,
                channelEnum.importance
            )

            val description = getString(channelEnum.description)
            notificationChannel.description = description
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * A disconnect is only logged. The first connected event turns listening off and enqueues the
     * worker, so each activation triggers the worker once.
     */
    override fun onNetworkConnectionChanged(connectionStateEntity: ConnectionStateEntity) {
        val logger = Logger
        if (!connectionStateEntity.isConnected) {
            logger.info("Pending -> startConnectionListening() Received status NOT connected!!!")
        } else {
            logger.info("Pending -> startConnectionListening() Received status CONNECTED")
            logger.info("Pending -> startConnectionListening() STOPPING LISTENING")
            // Stopping here keeps later connected events from enqueuing again until listening is
            // restarted.
            setConnectivityListenerActive(false)
            logger.info("Pending -> startConnectionListening() STARTING WORK MANAGER")
            logger.debug("MappApp -> startPendingActionsWorker -> onNetworkConnectionChanged")
            startPendingActionsWorker()
        }
        logger.debug("ConnectionStateEntity: $connectionStateEntity")
    }

    /**
     * Workers are created by the component's factory and run on one thread, so they run one at a
     * time; only ERROR-level WorkManager logs are emitted.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        return Configuration.Builder().setWorkerFactory(component.workerFactory()).setExecutor(
            Executors.newSingleThreadExecutor()
        )
            .setMinimumLoggingLevel(android.util.Log.ERROR)
            .build()
    }

    override fun applicationInjector(): AppComponent {
        return component
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    /**
     * super.onCreate must come first so injected fields exist. Realm.init must precede building
     * and installing the default configuration, which uses schema version 16 with
     * DatabaseMigration.
     */
    override fun onCreate() {
        super.onCreate()
        applyDarkMode()
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        PerformanceTracer.getInstance().setEnabled(true)
        Realm.init(this)
        // The key from sharedPreferencesHelper.getDatabaseKey() is passed through b.
        val config = RealmConfiguration.Builder()
            .b(sharedPreferencesHelper.getDatabaseKey())
            .schemaVersion(16L)
            .migration(DatabaseMigration())
            .build()
        Realm.setDefaultConfiguration(config)
        // Listening starts at launch so pending actions run on the first connection.
        setConnectivityListenerActive(true)
        createNotificationChannels()
        initUploadService()
        startAdvertisementIfEnabled()
        advertisementService.refresh()
    }


    /**
     * Does nothing when already listening; otherwise sets the flag and rebuilds the observer.
     */
    fun startConnectionListening2() {
        if (connectionListening.compareAndSet(false, true)) {
            restartConnectionListening(true)
        }
    }

    /**
     * Activating always builds and registers a new observer. Deactivating stops, unregisters and
     * drops the current one, and does nothing if none exists.
     */
    private fun setConnectivityListenerActive(isActive: Boolean) {
        connectionListening.set(isActive)
        if (isActive) {
            connectivityObserver = ConnectivityObserver(this)
            ConnectivityObserver.setListener(this)
            connectivityObserver?.startListening()
        } else {
            connectivityObserver?.let { observer ->
                observer.stopListening()
                ConnectivityObserver.setListener(null)
                connectivityObserver = null
            }
        }
    }

    /**
     * Always tears down first, so a true argument yields exactly one fresh observer.
     */
    fun restartConnectionListening(toStartListening: Boolean) {
        setConnectivityListenerActive(false)
        if (toStartListening) {
            setConnectivityListenerActive(true)
            Logger.info(
                "Pending -> startConnectionListening() " +
                        "observed to handle connectivity state changes!"
            )
        }
    }

    /**
     * Requires a connected network and retries with linear backoff starting at one minute.
     */
    fun startPendingActionsWorker() {
        Logger.debug("MappApp -> startPendingActionsWorker")
        if (workManager == null) {
            workManager = WorkManager.getInstance(this@MailApp)
        }

        val constraints = Constraints.Builder()
            .c(false)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        val pendingWorkRequest = OneTimeWorkRequest
            .Builder(PendingActionsWorker::class.java)
            .addTag(TAG_ID)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
            .build()

        // With KEEP, a request is dropped while unfinished work under TAG_ID exists, so repeated
        // calls never queue duplicates.
        workManager?.beginUniqueWork(TAG_ID, ExistingWorkPolicy.KEEP, pendingWorkRequest)?.enqueue()
    }

    override fun onTerminate() {
        super.onTerminate()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    companion object {
        /**
         * Used both as the work tag and as the unique work name.
         */
        private const val TAG_ID = "pending.work.manager.id"
    }
}
