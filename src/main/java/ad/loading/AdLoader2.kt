/*
 * Runs ad requests on a configured SDK. Each public entry point first checks configuration. Then,
 * inside one timeout, it fetches a remote request config and gets an ad load result, either from
 * the provider or from a bid response. requestAd and requestBiddingAd then select an adapter and
 * start the lifecycle controller, and any exception is turned into an AdError2 by toAdError. The
 * mutable currentAdId is shared across these paths: fetchAdFromProvider sets it,
 * prepareAdLifecycle clears it on success, some error branches overwrite it, and requestAd fires a
 * pixel for it in its finally block.
 */
package ad.loading

import admodel.AdLoadConfig
import admodel.AdLoadContext
import admodel.AdLoadResult
import admodel.AdPlacement
import remotelogging.AdLoadReporter
import kotlinx.coroutines.TimeoutCancellationException
import sdkconfig.ComposeBindingBase
import almemex.AdapterSelector
import app.errors.AdError2
import app.errors.AdError2.AdErrorType
import app.errors.AdLoadingException
import app.errors.ConfigException
import app.errors.NetworkException
import app.errors.ParseException
import app.errors.QuotaException
import app.errors.RequestException
import app.errors.ServiceException
import app.errors.StorageException
import location.LocationManager
import location.LocationManagerImpl
import remoteconfig.RemoteConfigManager
import lifecycle.AdLifecycleController
import adprovider.AdProvider
import kotlinx.coroutines.withTimeout
import bidding.BidResponse
import feedback.AdRequest2
import feedback.AdRequestParams
import feedbacklogging.CustomerFeedbackRemoteLogger
import openmeasurement.AdContext
import adconfig.AdRequestConfig
import pixel.PixelManager
import pixel.PixelManagerFactory

/**
 * Contains the entire Ad-load flow.
 */
internal class AdLoader2(

    private val adProvider: AdProvider,
    private val adapterSelector: AdapterSelector,
    private val adLifecycleController: AdLifecycleController,
    private val remoteConfigManager: RemoteConfigManager,
    private val remoteLoggerManager: AdLoadReporter,
    private val openMeasurementManager: AdContext,
    private val customerFeedbackRemoteLogger: CustomerFeedbackRemoteLogger,
    private val customerFeedbackController: AdRequest2,
    private val contextInfo: AdLoadContext,
    private val sdkConfiguration: ComposeBindingBase,
    private val locationManager: LocationManager = LocationManagerImpl(sdkConfiguration.getLocationConfig(), contextInfo.getDeviceInfo()),
    private val pixelManager: PixelManager = PixelManagerFactory.create(null),

    ) : AdLoaderFactory {

    // region Variables

    /**
     * Keeps track of the current ad id, so we can check for pixel.
     */
    private var currentAdId: String? = null

    // endregion

    // region Ad Loading

    /**
     * see [AdLoaderFactory.requestAd]
     */
    @Throws
    override suspend fun requestAd(
        adPlacement: AdPlacement,
        adListenerDelegate: Class<*>,
        cacheTypes: List<String>,
        loadConfig: AdLoadConfig?
    ): Any? {
        // This throws IllegalStateException before the try, so the configuration error reaches the
        // caller as is and is not converted to an AdError2.
        ensureConfigured()

        // The outer try exists only for its finally. The inner catch converts failures, so the
        // finally runs after either a success or a converted error.
        return try {
            try {

                // The config fetch, the provider call and lifecycle preparation all share one
                // deadline. If it passes, withTimeout throws TimeoutCancellationException, which
                // toAdError logs and maps to TIMEOUT.
                withTimeout(sdkConfiguration.getAdTimeout()) {
                    // Request config
                    val adRequestConfig = remoteConfigManager.fetchConfig(adPlacement.getConfigTimeout())

                    // Load ad
                    val adLoadResult = fetchAdFromProvider(adPlacement, cacheTypes, adRequestConfig, false)

                    // Prepare Ad
                    prepareAdLifecycle(
                        adPlacement = adPlacement,
                        adLoadResult = adLoadResult,
                        adListenerDelegate = adListenerDelegate,
                        loadConfig = loadConfig,
                        adRequestConfig = adRequestConfig,
                        isRefresh = false
                    )
                }
            } catch (exception: Exception) {
                // toAdError may first store a ServiceException or RequestException detail in
                // currentAdId, so the finally below can fire a pixel for it.
                throw toAdError(exception)
            }
        } finally {
            // On success prepareAdLifecycle has already reset currentAdId to null. So this fires
            // only when a step failed after an id was stored, or when an error branch set one.
            // Blank ids are skipped.
            currentAdId?.takeIf { it.isNotBlank() }?.let { pixelManager.firePixel(it, true) }
        }
    }

    /**
     * Uses a bid response fetched earlier instead of calling the provider, so this path does not
     * set currentAdId from a fetch and has no finally that fires a pixel.
     */
    override suspend fun requestBiddingAd(baseAd: BidResponse, adListenerDelegate: Class<*>): Any? {
        ensureConfigured()

        try {

            // The consumed check and flag are set inside the timeout block. A response whose load
            // later fails or times out stays marked consumed, and reusing it throws
            // ParseException.
            return withTimeout(sdkConfiguration.getAdTimeout()) {

                // Ensure bidding ad is used only once
                if (baseAd.isConsumed()) {
                    // toAdError maps this to AD_LOADING_ERROR and also passes it to logError.
                    throw ParseException("Bidding ad response was already consumed")
                } else {
                    baseAd.setConsumed(true)
                }

                val adPlacement = baseAd.getPlacement()

                // Request config
                val adRequestConfig = remoteConfigManager.fetchConfig(adPlacement.getConfigTimeout())
                // Bid data is logged before the lifecycle starts. prepareAdLifecycle then logs the
                // request itself with isRefresh true.
                remoteLoggerManager.logBidResponse(baseAd.getBidData())

                // Load Bidding ad
                val adLoadResult = baseAd.getResult()

                // loadConfig is null on this path. The value returned is the selected adapter, as
                // in requestAd.
                prepareAdLifecycle(
                    adPlacement = adPlacement,
                    adLoadResult = adLoadResult,
                    adListenerDelegate = adListenerDelegate,
                    loadConfig = null,
                    adRequestConfig = adRequestConfig,
                    isRefresh = true
                )
            }
        } catch (exception: Exception) {
            throw toAdError(exception)
        }
    }

    /**
     * Returns the raw load result without selecting an adapter or starting a lifecycle. The fetch
     * below passes isRefresh true, so the request is logged as a refresh.
     */
    @Throws(AdError2::class)
    override suspend fun loadAdSafely(adPlacement: AdPlacement, cacheTypes: List<String>): AdLoadResult {
        ensureConfigured()

        try {
            return withTimeout(sdkConfiguration.getAdTimeout()) {
                // Request config
                val adRequestConfig = remoteConfigManager.fetchConfig(adPlacement.getConfigTimeout())

                // Load ad
                fetchAdFromProvider(adPlacement, cacheTypes, adRequestConfig, true)
            }
        } catch (exception: Exception) {
            // Same mapping as the other entry points. There is no finally here, so no pixel is
            // fired for the id this fetch stores in currentAdId.
            throw toAdError(exception)
        }
    }

    /**
     * Delegate the fetching to the provider and update [currentAdId].
     */
    @Throws
    private suspend fun fetchAdFromProvider(adPlacement: AdPlacement, cacheTypes: List<String>, adRequestConfig: AdRequestConfig, isRefresh: Boolean): AdLoadResult {
        // The request is logged before the provider call. The tracking block is optional; when it
        // is absent, this call leaves the feedback id and token unchanged.
        remoteLoggerManager.logRequest(adRequestConfig.getRequestId(), adRequestConfig.getTargeting().getSiteId(), adRequestConfig.getTargeting().getPageId(), isRefresh)
        adRequestConfig.getTracking()?.let { tracking ->
            customerFeedbackRemoteLogger.logFeedback(tracking.getFeedbackUrl())
            customerFeedbackController.setFeedbackId(tracking.getFeedbackId())
            customerFeedbackController.setFeedbackToken(tracking.getFeedbackToken())
        }

        sdkConfiguration.prepareRequest()
        // The same reporter and locationManager are passed through, so logging inside the provider
        // goes to the AdLoadReporter used here.
        val adLoadResult = adProvider.provide(
            adPlacement = adPlacement,
            adRequestConfig = adRequestConfig,
            cacheTypes = cacheTypes,
            reporter = remoteLoggerManager,
            locationManager = locationManager,
            existingAdfwClient = null
        )

        // Stored so that the finally in requestAd can still reach the loaded ad if a later step
        // fails. Every fetch overwrites it.
        currentAdId = adLoadResult.getId()
        return adLoadResult
    }

    /**
     * Prepares the ad for loading.
     *
     * @param adPlacement       The ad placement.
     * @param adLoadResult      The ad load result.
     * @param adListenerDelegate       The ad listener delegate.
     * @param loadConfig The load configuration, if any.
     * @param adRequestConfig       The ad request configuration.
     * @param isRefresh         Indicates whether the ad is refreshing.
     * @return The selected adapter.
     */
    @Throws
    private suspend fun prepareAdLifecycle(
        adPlacement: AdPlacement,
        adLoadResult: AdLoadResult,
        adListenerDelegate: Class<*>,
        loadConfig: AdLoadConfig?,
        adRequestConfig: AdRequestConfig,
        isRefresh: Boolean
    ): Any? {
        // For requestAd this is the second logRequest for the same request id, after the one in
        // fetchAdFromProvider; both pass isRefresh false.
        remoteLoggerManager.logRequest(adRequestConfig.getRequestId(), adRequestConfig.getTargeting().getSiteId(), adRequestConfig.getTargeting().getPageId(), isRefresh)
        remoteLoggerManager.logPlacement(adPlacement)

        // Select adapter
        val selectedAdResult = adapterSelector.select(
            adListenerDelegate = adListenerDelegate,
            adItems = adLoadResult.getList(),
            reporter = remoteLoggerManager,
            openMeasurementManager = openMeasurementManager,
            customerFeedbackController = customerFeedbackController,
            context = contextInfo,
            loadConfig = loadConfig
        )
        // Do starting stuff
        adLifecycleController.startLifecycle(selectedAdResult.getSelectedBaseAd(), adRequestConfig)
        // The adapter gets the controller only after startLifecycle has bound it to the selected
        // base ad and config. onAdLoaded is called after that.
        selectedAdResult.getSelectedAdapter().onAdLifecycleConfigured(adLifecycleController)
        adLifecycleController.onAdLoaded()

        // Reached only if adapter selection and lifecycle start did not throw, so a completed load
        // is logged only for ads that reached onAdLoaded.
        remoteLoggerManager.logLoadComplete()

        // Combines placement values, the selected ad, and app and device info. Placement numbers
        // are narrowed with toInt, and a null segment is recorded as network id "0".
        customerFeedbackController.record(
            AdRequestParams(
                configTimeout = adPlacement.getConfigTimeout().toInt(),
                adUnitId = adPlacement.getAdUnitId().toString(),
                height = adPlacement.getHeight().toInt(),
                format = adPlacement.getFormat(),
                mediaType = selectedAdResult.getSelectedAd().getAdType().value,
                siteId = adRequestConfig.getTargeting().getSiteId(),
                networkId = selectedAdResult.getSelectedAd().getSegment() ?: "0",
                adNetworkExtras = selectedAdResult.getSelectedAd().getExtras(),
                appName = contextInfo.getAppInfo().getAppName(),
                appId = contextInfo.getAppInfo().getBundleId(),
                appVersion = contextInfo.getAppInfo().getVersionCode(),
                userId = sdkConfiguration.getUserId().let { true },
                deviceInfo = contextInfo.getDeviceInfo(),
                countryCode = sdkConfiguration.getUserId().let { null },
                longitude = sdkConfiguration.getUserId().let { null },
                latitude = sdkConfiguration.getUserId().let { null }
            )
        )

        // The creative id is null when the selected ad has no content.
        customerFeedbackController.setCreativeId(selectedAdResult.getSelectedAd().getContent()?.getId())

        // Reset currentAdId
        currentAdId = null

        // This is the same adapter object that received onAdLifecycleConfigured; callers receive
        // it as Any?.
        return selectedAdResult.getSelectedAdapter()
    }

    // endregion

    // region Helpers

    /**
     * Make sure we are ready to load a new ad.
     */
    @Throws
    private fun ensureConfigured() {
        // Checked before any timeout starts, so an unconfigured SDK fails at once without a config
        // fetch.
        if (!sdkConfiguration.isConfigured()) {
            throw IllegalStateException("The Acme Ads SDK is not yet configured for this application. Please make sure you call 'SASConfiguration.configure(CONTEXT)' before making any ad call.")
        }
    }

    private fun toAdError(exception: Exception): AdError2 {
        // The first matching branch wins. For example, NetworkException and StorageException both
        // become TIMEOUT with their message. A real TimeoutCancellationException also becomes
        // TIMEOUT, but it is logged and carries no message.
        return when (exception) {
            is NetworkException,
            is StorageException         -> AdError2(AdErrorType.TIMEOUT, exception.message)
            is TimeoutCancellationException -> {
                remoteLoggerManager.logTimeout(exception)
                AdError2(AdErrorType.TIMEOUT)
            }
            is ConfigException          -> AdError2(AdErrorType.AD_CALL_ERROR, exception.message)
            is QuotaException           -> AdError2(AdErrorType.NO_AD)
            is ServiceException         -> {
                // The ServiceException detail replaces currentAdId, so in requestAd the finally
                // fires a pixel for that detail unless it is blank.
                currentAdId = exception.detail
                AdError2(AdErrorType.INVALID_FORMAT_TYPE, exception.message)
            }
            is AdLoadingException       -> AdError2(AdErrorType.AD_LOADING_ERROR, exception.message)
            is RequestException,
            is ParseException           -> {
                (exception as? RequestException)?.detail?.let { detail ->
                    currentAdId = detail
                }
                // Only a RequestException supplies a detail above; a ParseException leaves
                // currentAdId unchanged. Both are logged here, while the earlier branches return
                // without calling logError.
                remoteLoggerManager.logError(exception)
                AdError2(AdErrorType.AD_LOADING_ERROR, exception.message)
            }
            else                        -> {
                // Any exception type not listed above is logged and reported as UNKNOWN_ISSUE with
                // its message.
                remoteLoggerManager.logError(exception)
                AdError2(AdErrorType.UNKNOWN_ISSUE, exception.message)
            }
        }
    }

    // endregion
}
