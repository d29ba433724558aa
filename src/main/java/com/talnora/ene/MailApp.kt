/*
 * Sets up process-wide services when the app starts and enqueues a PendingActionsWorker once the
 * network is back. onCreate first lets super.onCreate perform Dagger injection, then applies the
 * stored night mode and runs the config use case. It then enables Firebase collection, opens the
 * encrypted Realm, starts a ConnectivityObserver, creates notification channels, and handles
 * consent and the ad preload. The observer calls onConnectionStateChanged, which on the first
 * connected state stops observing and enqueues unique work. listeningFlag links
 * updateConnectionListener and startConnectionListening, so a new round of observing begins only
 * when none is active.
 */
package com.talnora.ene

import app.ads.AdvertisementService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.cache.MailDbMigration
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.talnora.ene.model.response.ConnectionStateEntity
import com.talnora.ene.model.response.DarkModeSettings
import com.talnora.ene.workmanager.PendingActionsWorker
import consent.ConsentService
import dagger.android.DaggerApplication
import injection.AppComponent
import app.injection.DaggerAppComponent
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import lifecycle.AppLifecycleCallbacks
import logging.Logger
import app.logging.EneLoggers
import app.mail.ConnectivityObserver
import app.mail.NotificationChannel2
import app.session2.SessionPreferences
import startup.StartupInitializer
import usecase.InitConfigUseCase

/**
 * Application class for Mail app. This class is responsible for initializing all application-wide
 * resources, creating and holding the Dependency Graph, configuring the workmanager, setting up
 * the notification channel, setting up the RealmDb, etc.
 */
class MailApp : DaggerApplication(), ConnectivityObserver.NetworkStateListener,
    Configuration.Provider {

    @Inject
    lateinit var sharedPreferencesHelper: SessionPreferences

    @Inject
    lateinit var initConfigUseCase: InitConfigUseCase

    /**
     * WorkManager instance, obtained on first use.
     */
    private var workManager: WorkManager? = null

    @Inject
    lateinit var advertisementService: AdvertisementService

    @Inject
    lateinit var consentService: ConsentService

    /**
     * One component is built on first use and shared by the injector and the WorkManager worker
     * factory, so both draw from the same graph.
     */
    private val component: AppComponent by lazy {
        DaggerAppComponent.builder()
            .application(this)
            .build()
    }

    override fun applicationInjector(): AppComponent = component

    /**
     * The getter builds a fresh Configuration on each read, each one with its own new
     * single-thread executor.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(component.workerFactory())
            .setExecutor(Executors.newSingleThreadExecutor())
            .setMinimumLoggingLevel(6)
            .build()

    /**
     * Keep track of the app lifecycle and convert it into a Boolean value.
     */
    val lifecycleCallbacks = AppLifecycleCallbacks { isInForeground ->
        // Ignore these events for now
    }

    private var connectionListener: ConnectivityObserver? = null

    /**
     * This is true while an observer is meant to be active, and startConnectionListening uses it
     * to refuse a second start.
     */
    var listeningFlag = AtomicBoolean(false)

    /**
     * Start ConnectionListener which notifies for every status updates.
     */
    private fun updateConnectionListener(toRegister: Boolean) {
        // The flag is set before the observer changes, so startConnectionListening sees the new
        // state through compareAndSet.
        listeningFlag.set(toRegister)
        if (toRegister) {
            connectionListener = ConnectivityObserver(this).also {
                // The listener is registered on the ConnectivityObserver type, not on the
                // instance, so only one listener is set at a time.
                ConnectivityObserver.setListener(this)
                it.startMonitoring()
            }
        } else {
            // Unregistering when no observer exists does nothing, apart from having cleared the
            // flag above.
            connectionListener?.also { connectionListener ->
                connectionListener.stopMonitoring()
                ConnectivityObserver.setListener(null)
                this.connectionListener = null
            }
        }
    }

    /**
     * Enqueue PendingWorker when connection triggers CONNECTED state
     * And stop connection-observer
     */
    override fun onConnectionStateChanged(connectionStateEntity: ConnectionStateEntity) {
        // A disconnected report only logs, and observing goes on. A connected report ends this
        // round: the flag becomes false and the worker is enqueued, so a later
        // startConnectionListening can pass its compareAndSet again.
        if (!connectionStateEntity.isConnected) {
            Logger.tree.debug("Pending -> startConnectionListening() Received status NOT connected!!!")
        } else {
            Logger.tree.debug("Pending -> startConnectionListening() Received status CONNECTED")
            Logger.tree.debug("Pending -> startConnectionListening() STOPPING LISTENING")
            updateConnectionListener(toRegister = false)
            Logger.tree.debug("Pending -> startConnectionListening() STARTING WORK MANAGER")
            Logger.tree.info("MappApp -> startPendingActionsWorker -> onNetworkConnectionChanged")
            startPendingActionsWorker()
        }
        Logger.tree.info("ConnectionStateEntity: $connectionStateEntity")
    }

    private val logger = EneLoggers.createLogger("MailApp")

    override fun onCreate() {
        // Injection happens here, and applyDarkMode and the Realm setup below both read the
        // injected sharedPreferencesHelper.
        super.onCreate()

        // Register to lifecycle callbacks
        registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // The night mode is set before any Activity is created, so the first screen already uses
        // the right theme.
        applyDarkMode()

        initConfigUseCase()

        // The app's Firebase project is read from its resources; this returns the running app when
        // one is already up.
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        FirebasePerformance.getInstance().isPerformanceCollectionEnabled = true

        //Init Realm DB
        Realm.init(this)
        // Realm requires a 64-byte encryption key. MailDbMigration runs when the file on disk has
        // a schema version below 18.
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder()
                .encryptionKey(sharedPreferencesHelper.realmKeyBytes)
                .schemaVersion(18)
                .migration(MailDbMigration())
                .build())

        // Start observing network changes (for connectivity)
        updateConnectionListener(true)

        createNotificationChannels()

        StartupInitializer.initialize(this)

        maybeShowConsent()

        // Preload ad
        advertisementService.preloadAd()
    }

    private fun maybeShowConsent() {
        if (consentService.isConsentRequired()) {
            consentService.showConsent()
        }
    }

    /**
     * Apply the dark mode settings configured by the user
     */
    private fun applyDarkMode() {
        val darkModeType = sharedPreferencesHelper.darkModeSetting
        // A stored value that matches none of the three keys leaves AppCompat's night mode
        // unchanged.
        when (darkModeType) {
            DarkModeSettings.DEFAULT.key ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            DarkModeSettings.LIGHT.key ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            DarkModeSettings.DARK.key ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
    }

    /**
     * Create app notification channels.
     */
    private fun createNotificationChannels() {
        val context: Context = this
        //Android Notification channel
        val notificationManager = getSystemService(NotificationManager::class.java)
        // We're checking for existing channels to avoid re-creating them.
        if (notificationManager.notificationChannels.size != NotificationChannel2.entries.size) {
            NotificationChannel2.entries.forEach {
                notificationManager.createNotificationChannel(
                    NotificationChannel(
                        context.getString(it.id),
                        context.getString(it.title),
                        it.importance
                    ).apply {
                        this.description = context.getString(it.description)
                    }
                )
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        // Android calls onTerminate only in emulated processes, never on real devices.
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun startConnectionListening() {
        // compareAndSet(false, true) lets just one caller through while the flag is false. Inside
        // restart, the flag goes false and then true again.
        if (!listeningFlag.compareAndSet(false, true)) return
        restartConnectionListening(true)
    }

    fun restartConnectionListening(toStartListening: Boolean) {
        // The stop comes first, so any earlier observer is shut down before a new one replaces it.
        updateConnectionListener(false)
        if (toStartListening) {
            updateConnectionListener(true)
            Logger.tree.debug("Pending -> startConnectionListening() observed to handle connectivity state changes!")
        }
    }

    fun startPendingActionsWorker() {
        Logger.tree.info("MappApp -> startPendingActionsWorker")

        // The WorkManager instance is fetched once and then reused by later calls.
        if (workManager == null) workManager = WorkManager.getInstance(this)

        // The work waits for a connected network but may run on low battery.
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(false)
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Creating WorkRequest
        val pendingActionsRequest = OneTimeWorkRequest.Builder(PendingActionsWorker::class.java)
            .addTag("pending.work.manager.id")
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
            .build()

        // The unique name matches the tag. A request enqueued while earlier work under that name
        // is still pending or running is dropped, but one enqueued after that work finishes goes
        // through.
        workManager?.beginUniqueWork(
            "pending.work.manager.id",
            ExistingWorkPolicy.KEEP, // KEEP POLICY is used in order to skip duplicated requests
            pendingActionsRequest
        )?.enqueue()
    }
}
