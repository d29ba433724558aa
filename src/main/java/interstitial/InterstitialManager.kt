package interstitial

import model.AdInfo
import model.AdLoadContext
import model.AdPlacement
import model.AdStatus
import model.AdType
import ad.request.AdRequester
import logging.AdLoadReporter
import logging.AdLoadReporterImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import util.AppConfig
import util.BrowserLauncher
import util.Log
import util.SdkEnvironment
import webview.WebViewFactory
import config.remote.RemoteConfigFetcher
import loading.AdLoader
import loading.AdLoadingManager
import errors.AdError
import errors.AdError.AdErrorType
import com.callara.displaysdk.adadapter.InterstitialAdapter
import lifecycle.AdLifecycleContext
import lifecycle.AdLifecycleController
import lifecycle.AdLifecycleController.LifecycleListener
import almemex.AdapterSelectorImpl
import state.AdRequestState
import bidding.BidResponse
import config.AdRequestConfig
import timing.AdTimer
import adcontext.AdContext
import sdk.SdkContext
import sdk.SdkRuntime
import sdk.SdkSettings
import tracking.SdkTracker
import net.ixrino.NetworkTypes
import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Loads and shows one interstitial at a time for a placement or a bidding response. The two
 * factories default to building the lifecycle controller and loader from the activity, and can be
 * swapped for other implementations.
 */
class InterstitialManager(
    parentActivity: Activity,
    private val adPlacement: AdPlacement,
    private val biddingResponse: BidResponse? = null,
    private val adLifecycleControllerFactory: (AdLoadReporter) -> AdLifecycleController =
        { remoteLoggerManager: AdLoadReporter ->
            createLifecycleContext(parentActivity, remoteLoggerManager)
        },
    private val adLoadingManagerFactory: (AdLoadContext, AdLifecycleController, AdLoadReporter) -> AdLoadingManager =
        { contextInfo: AdLoadContext, lifecycleController: AdLifecycleController,
          remoteLoggerManager: AdLoadReporter ->
            createLifecycleController(parentActivity, contextInfo, lifecycleController, remoteLoggerManager)
        }
) : InterstitialAdapter.InterstitialAdapterListener {

    /**
     * Listener that gets notified about the results of calling [InterstitialManager.loadAd] and [InterstitialManager.show].
     */
    interface Listener {
        /**
         * Called when the interstitial ad is successfully loaded.
         *
         * @param adInfo Information about the loaded ad.
         */
        fun onAdLoaded(adInfo: AdInfo)

        /**
         * Called when an error occurs while loading the interstitial ad.
         *
         * @param adError The error that occurred while loading the ad.
         */
        fun onAdFailedToLoad(adError: AdError)

        /**
         * Called when an error occurs while showing the interstitial ad.
         *
         * @param adError The error that occurred while showing the ad.
         */
        fun onAdFailedToShow(adError: AdError)

        /**
         * Called when the interstitial ad is successfully shown.
         */
        fun onAdShown()

        /**
         * Called when the interstitial ad is clicked.
         */
        fun onAdClicked()

        /**
         * Called when the interstitial ad is closed.
         */
        fun onAdClosed()

        /**
         * Called when the interstitial ad loading has started.
         */
        fun onLoadingStarted()

        /**
         * Called when the interstitial ad loading has finished.
         */
        fun onLoadingFinished()
    }

    /**
     * Creates an InterstitialManager for the given ad placement.
     *
     * @param activity An instance of the Activity class.
     * @param adPlacement The ad placement to load ads for.
     */
    constructor(activity: Activity, adPlacement: AdPlacement) : this(
        parentActivity = activity,
        adPlacement = adPlacement
    )

    /**
     * Constructor for the InterstitialManager.
     *
     * Creates an InterstitialManager with the ad placement taken from the bidding response.
     *
     * @param activity An instance of the Activity class.
     * @param biddingAdResponse The bidding response to load the ad from.
     */
    constructor(activity: Activity, biddingAdResponse: BidResponse) : this(
        activity,
        biddingAdResponse.adPlacement,
        biddingAdResponse
    )

    /**
     * The listener to be notified about the results of calling loadAd() and show().
     */
    var listener: Listener? = null
    private var adapter: InterstitialAdapter? = null
    private var lifecycleController: AdLifecycleController? = null
    // Listener callbacks are posted here. Threads without a looper fall back to the main looper.
    private var handler: Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    // Built once on first load and then reused by every later load. The connection type inside it
    // is therefore the one seen at that first use.
    private val contextInfo: AdLoadContext by lazy {
        createContextInfo(parentActivity)
    }

    /**
     * Loads the interstitial ad.
     */
    fun loadAd() {
        // The handler is captured again on each call, so callbacks for this load arrive on the
        // looper of the thread that called loadAd.
        handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        when (getStatus()) {
            AdStatus.LOADING -> {
                // A second loadAd during a load reports PENDING_AD_LOADING, and the running load
                // keeps going.
                handler.post { notifyLoadFailed() }
            }

            AdStatus.SHOWING -> handler.post { notifyAlreadyShowing() }
            // An already loaded ad is reported again through onAdLoaded with its current info.
            AdStatus.READY -> handler.post { notifyAlreadyLoaded() }
            AdStatus.NOT_AVAILABLE -> {
                // Any previous adapter, for example one whose ad was closed, is destroyed before a
                // new request replaces it.
                releaseAdapter()
                Log.debug("SASInterstitialManager is loading ad for placement: $adPlacement")
                // The job is assigned before its body runs on Main, so getStatus reports LOADING
                // for the whole request.
                launchJob = CoroutineScope(Dispatchers.Main).launch {
                    try {
                        loadAdSuspend()
                        // Posted only after loadAdSuspend has stored the adapter, so currentAdInfo
                        // returns the new ad's info.
                        handler.post { notifyLoaded() }
                    } catch (e: AdError) {
                        handler.post { this@InterstitialManager.notifyLoadFailedWithError(e) }
                    }
                    // Clearing the job hands status reporting back to the adapter, or
                    // NOT_AVAILABLE if the request failed.
                    launchJob = null
                }
            }
        }
    }

    // Each load gets its own reporter and lifecycle controller. Both fields are set only after the
    // request returns, so a failed request leaves them null.
    private suspend fun loadAdSuspend() {
        val remoteLoggerManager = AdLoadReporterImpl(AdType.INTERSTITIAL, contextInfo, AppConfig)
        val lifecycleController = adLifecycleControllerFactory.invoke(remoteLoggerManager)
        // These two callbacks go straight to the listener, unlike the others, which are posted
        // through the handler.
        lifecycleController.listeners.add(object : LifecycleListener() {
            override fun onLoadingStarted() {
                listener?.onLoadingStarted()
            }

            override fun onLoadingFinished() {
                listener?.onLoadingFinished()
            }
        })
        val interstitialAdapter: InterstitialAdapter = adLoadingManagerFactory.invoke(
            contextInfo, lifecycleController, remoteLoggerManager
        ).let {
            // A bidding response takes precedence, and the placement is requested only when none
            // was given.
            if (biddingResponse != null) {
                it.requestBiddingAd(biddingResponse, InterstitialAdapter::class.java)
            } else {
                it.requestAd(adPlacement, InterstitialAdapter::class.java,
                    listOf(AdType.INTERSTITIAL))
            }
        }
        // The manager registers itself before storing the adapter, so show, click and close events
        // route back here.
        interstitialAdapter.setInterstitialAdapterListener(this)
        this.adapter = interstitialAdapter
        this.lifecycleController = lifecycleController
    }

    /**
     * Shows the interstitial ad.
     */
    fun show() {
        when (getStatus()) {
            // Showing is attempted only when the adapter reports READY. An exception from show
            // becomes a show failure.
            AdStatus.READY -> try {
                adapter?.show()
            } catch (e: Exception) {
                onAdFailedToShow(e)
            }

            else -> {
                // LOADING, SHOWING and NOT_AVAILABLE all report FAILED_TO_SHOW.
                onAdFailedToShow(
                    AdError(
                        AdErrorType.FAILED_TO_SHOW,
                        "There is no interstitial ad available."
                    )
                )
            }
        }
    }

    // Non-null only while a load coroutine is running. It is set in loadAd and cleared at the end
    // of that coroutine.
    private var launchJob: Job? = null

    override fun onAdClosed() {
        // The close notice is posted, but the adapter is released right away. getStatus is
        // NOT_AVAILABLE before the listener hears onAdClosed, so loadAd can be called from there.
        this.handler.post { this.notifyClosed() }
        releaseAdapter()
    }

    override fun onAdClicked() {
        this.handler.post { this.notifyClicked() }
    }

    override fun onAdShown() {
        this.handler.post { this.notifyShown() }
    }

    override fun onAdFailedToShow(e: Exception) {
        this.handler.post { this.notifyShowFailed(e) }
    }

    // Does nothing when no adapter is held.
    private fun releaseAdapter() {
        adapter?.onDestroy()
        adapter = null
        lifecycleController = null
    }

    /**
     * Returns the current status of the interstitial ad.
     *
     * @return [NOT_AVAILABLE] if there is no ad available; [LOADING] if an ad was asked and we're loading it; [READY] if the ad is ready to be shown; [SHOWING] if the ad is being shown
     */
    fun getStatus(): AdStatus {
        // A running load wins over whatever status an adapter reports.
        return if (launchJob?.isCompleted == false) {
            AdStatus.LOADING
        } else adapter?.adStatus ?: AdStatus.NOT_AVAILABLE
    }

    /**
     * Returns information about the current ad.
     *
     * @return The ad info for the current ad (taken directly from the AdAdapter).
     */
    private fun currentAdInfo(): AdInfo {
        // With no adapter, a placeholder with null fields and an empty map is returned, never
        // null.
        return adapter?.adInfo ?: AdInfo(null, null, null, null, null, mapOf())
    }

    private fun notifyAlreadyLoaded() {
        Log.debug("SASInterstitialManager is already loaded")
        listener?.onAdLoaded(currentAdInfo())
    }

    private fun notifyLoadFailed() {
        val pendingLoadException = AdError(AdErrorType.PENDING_AD_LOADING)
        Log.error("SASInterstitialManager did fail to load ad: $pendingLoadException")
        listener?.onAdFailedToLoad(pendingLoadException)
    }

    private fun notifyLoaded() {
        Log.debug("SASInterstitialManager did load ad successfully")
        listener?.onAdLoaded(currentAdInfo())
    }

    private fun notifyClicked() {
        Log.debug("SASInterstitialManager has been clicked")
        listener?.onAdClicked()
    }

    private fun notifyClosed() {
        Log.debug("SASInterstitialManager did close")
        listener?.onAdClosed()
    }

    private fun notifyShown() {
        Log.debug("SASInterstitialManager did show successfully")
        listener?.onAdShown()
    }

    private fun notifyShowFailed(adError: Exception) {
        Log.error("SASInterstitialManager did fail to show ad: $adError")
        // Errors that are not AdError are wrapped as UNKNOWN_ISSUE and keep their message.
        val error = if (adError is AdError) {
            adError
        } else {
            AdError(AdErrorType.UNKNOWN_ISSUE, adError.message)
        }
        listener?.onAdFailedToShow(error)
    }

    private fun notifyAlreadyShowing() {
        // A load attempted while an ad is showing is reported as a load failure, not a show
        // failure.
        val error = AdError(
            AdErrorType.AD_LOADING_ERROR,
            "An interstitial is currently shown on the screen."
        )
        Log.error("SASInterstitialManager did fail to load ad: $error")
        listener?.onAdFailedToLoad(error)
    }

    private fun notifyLoadFailedWithError(error: AdError) {
        Log.error("SASInterstitialManager did fail to load ad: $error")
        listener?.onAdFailedToLoad(error)
    }

    companion object {
        private fun createLifecycleContext(
            activity: Activity, remoteLoggerManager: AdLoadReporter
        ): AdLifecycleContext {
            // The lifecycle context keeps the application context rather than the activity.
            val applicationContext = activity.applicationContext
            return AdLifecycleContext(applicationContext, 300L, remoteLoggerManager)
        }

        private fun createLifecycleController(
            activity: Activity,
            contextInfo: AdLoadContext,
            lifecycleController: AdLifecycleController,
            remoteLoggerManager: AdLoadReporter
        ): AdLoader {
            // This one timer instance is shared by the request config and the loader.
            val adTimer = AdTimer()
            val adRequester = AdRequester(contextInfo)
            // The timeout is read from AppConfig each time a loader is built, that is, once per
            // load.
            val timeoutMillis = AppConfig.requestTimeoutMillis()
            val requestState = AdRequestState(adRequester, timeoutMillis)
            val adapterSelector = AdapterSelectorImpl(activity)
            val remoteConfigFetcher = RemoteConfigFetcher(activity)
            val adContext = AdContext.getInstance()
            val sasAdPlacementData = contextInfo.sdkContext
            val placementId = sasAdPlacementData.placementId
            val webViewFactory = WebViewFactory(activity)
            // Clicked URLs are opened with a browser launcher bound to this activity.
            val requestConfig = AdRequestConfig(
                activity, placementId, adTimer, webViewFactory
            ) { url -> openUrl(activity, url) }
            return AdLoader(
                requestState, adapterSelector, lifecycleController,
                remoteConfigFetcher, remoteLoggerManager, adContext, adTimer,
                requestConfig, contextInfo, AppConfig
            )
        }

        private fun openUrl(activity: Activity, url: String) {
            val browserLauncher = BrowserLauncher(activity)
            browserLauncher.launch(url)
        }

        private fun createContextInfo(activity: Activity): AdLoadContext {
            val env = SdkEnvironment
            val settings = SdkSettings.getSharedInstance()
            val runtime = SdkRuntime
            val tracker = SdkTracker(activity, null)
            val context = SdkContext.getSharedInstance(activity)
            val connectionType = NetworkTypes.getConnectionType()
            return AdLoadContext(env, settings, runtime, tracker, context, connectionType)
        }
    }

}
