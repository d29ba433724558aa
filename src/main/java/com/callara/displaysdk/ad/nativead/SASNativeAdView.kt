/*
 * Hosts a native ad inside a FrameLayout and connects it to an AdLifecycleController, which tracks
 * impressions and handles clicks. A caller picks the view to track through setupTrackedView. That
 * view gets the shared AttachStateListener, which uses the companion's internal accessors to read
 * and flip this view's private tracking state. Tracked views other than this one also get the
 * shared click listener, which routes taps to the controller. clearState, reached through
 * destroyAd or releaseView, tears down the job, the loader and the controller in that order and
 * resets tracking. The companion builds the default loading and lifecycle objects from SDK
 * singletons and a shared request configuration.
 */
package com.callara.displaysdk.ad.nativead

import adcontext.AdContext
import almemex.AdController
import almemex.AdapterSelectorImpl
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import core.SdkContext
import core.SdkRuntime
import core.SdkSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lifecycle.AdLifecycleContext
import lifecycle.AdLifecycleController
import loading.AdLoadingManager
import model.AdLoadContext
import model.AdPlacement
import net.ixrino.NetworkTypes
import config.remote.RemoteConfigFetcher
import remotelog.AdLoadReporter
import rendering.AdRequestConfig
import ad.request.AdRequester
import timing.AdTimer
import tracking.SdkTracker
import urlprovider.AdLoadingUrlProviderImpl
import util.AppConfig
import util.BrowserLauncher
import util.SdkEnvironment
import util.SdkLogger
import web.WebViewFactory

/**
 * Both factory parameters default to companion builders that capture the constructor's context.
 * Tests or other callers can pass their own builders.
 */
public class SASNativeAdView(
    context: Context,
    attrSet: AttributeSet?,
    private val adLifecycleControllerFactory: (AdLoadReporter) -> AdLifecycleContext = { remoteLoggerManager ->
        createAdLoadingManager(context, remoteLoggerManager)
    },
    private val adLoadingManagerFactory: (AdLoadContext, AdLifecycleController, AdLoadReporter) -> AdLoadingManager = { contextInfo, lifecycleController, remoteLoggerManager ->
        createLifecycleController(context, contextInfo, lifecycleController, remoteLoggerManager)
    }
) : FrameLayout(context, attrSet) {

    // Uses the default factories.
    public constructor(context: Context, attributeSet: AttributeSet?) : this(context, attrSet = attributeSet)

    private var loadingJob: Job? = null
    private var adLoader: AdController? = null
    private var lifecycleController: AdLifecycleController? = null
    private var trackingActive = false
    private var trackedView: View? = null
    // Posts to the looper of the thread that creates the view, and falls back to the main looper
    // when that thread has none.
    private val handler: Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private val adContainer: RelativeLayout = RelativeLayout(getContext())
    // Built on first access, so the connection type recorded inside it is the one current at that
    // moment.
    private val contextInfo: AdLoadContext by lazy {
        createContextInfo(getContext())
    }
    // A single listener instance, so the exact object added in setupTrackedView can later be
    // removed.
    private val attachListener = AttachStateListener(this)
    private val clickListener = OnClickListener { v -> onAdClick(this, v) }
    public var adPlacement: AdPlacement? = null
        private set

    // No listener is kept: the getter always returns null and the setter ignores its value.
    public var nativeAdListener: NativeAdListener?
        get() = null
        set(value) {}
    private val adViewHelper: AdViewHelper = AdViewHelper(this)

    init {
        // -1 is MATCH_PARENT, so the container fills this view in both directions.
        addView(adContainer, ViewGroup.LayoutParams(-1, -1))
    }

    public interface NativeAdListener {
    }

    // The order cancels any pending load before the loader and the controller are torn down.
    // Resetting trackingActive and trackedView lets setupTrackedView accept a new view afterwards.
    private fun clearState() {
        if (loadingJob != null) {
            loadingJob!!.cancel()
        }

        if (adLoader != null) {
            adLoader!!.onDestroy()
        }
        if (lifecycleController != null) {
            lifecycleController!!.release(true)
        }
        lifecycleController = null
        adContainer.removeAllViews()
        trackingActive = false
        if (trackedView != null) {
            trackedView!!.removeOnAttachStateChangeListener(attachListener)
        }
        trackedView = null
        adPlacement = null
    }

    private fun setupTrackedView(viewToTrack: View) {
        // Does nothing, and logs nothing, when tracking is not yet active and the same view is
        // passed again. Once tracking is active, a new view is refused and only the warning is
        // logged.
        if (!trackingActive && trackedView != viewToTrack) {
            if (trackedView != null) {
                trackedView!!.removeOnAttachStateChangeListener(attachListener)
                // This view never gets the click listener, so only a previous external view needs
                // its click listener cleared.
                if (trackedView != this) {
                    trackedView!!.setOnClickListener(null)
                }
            }
            viewToTrack.addOnAttachStateChangeListener(attachListener)
            if (viewToTrack != this) {
                viewToTrack.setOnClickListener(clickListener)
                if (lifecycleController != null) {
                    lifecycleController!!.prepareTracking()
                }
            }
            // An already attached view will not fire onViewAttachedToWindow again, so the attach
            // handling is run by hand. Without this step, tracking would not start until the view
            // was detached and attached again.
            if (viewToTrack.isAttachedToWindow) {
                attachListener.onViewAttachedToWindow(viewToTrack)
            }
            trackedView = viewToTrack
        } else if (trackingActive) {
            SdkLogger.warn(
                "[ADKIT] Warning: can not track the passed native ad view, as a tracked view was already set-up"
            )
        }
    }

    override fun
            onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration falls back to the orientation in the current resources before it is
        // passed to the controller.
        if (lifecycleController != null) lifecycleController!!.onConfigurationChanged(newConfig?.orientation ?: this.context.resources.configuration.orientation)
    }

    public fun destroyAd() {
        clearState()
    }

    companion object {
        /**
         * Created once for the class, so every WebViewFactory built here gets the same view id.
         */
        private val viewId: Int = View.generateViewId()

        private fun createAdLoadingManager(
            context: Context,
            remoteLoggerManager: AdLoadReporter,
        ): AdLifecycleContext {
            // Holds the application context rather than the context of the activity that owns the
            // view.
            return AdLifecycleContext(
                context = context.applicationContext,
                adLoadingTimeOut = 0L,
                remoteLogger = remoteLoggerManager,
            )
        }
        private fun createLifecycleController(
            context: Context,
            contextInfo: AdLoadContext,
            lifecycleController: AdLifecycleController,
            remoteLoggerManager: AdLoadReporter
        ): AdLoadingManager {
            // One timer instance is shared by the loading manager and the request config, so both
            // use the same timer.
            val adTimer = AdTimer()
            val adLoadingUrlProvider =
                AdLoadingUrlProviderImpl(AdRequester(contextInfo), AppConfig.getRequestConfig())
            val adSelector = AdapterSelectorImpl(context)
            val remoteConfigFetcher = RemoteConfigFetcher(context)
            val adLoader = AdLoadingManager(
                loadingUrlProvider = adLoadingUrlProvider,
                adSelector = adSelector,
                adLifecycleController = lifecycleController,
                configFetcher = remoteConfigFetcher,
                remoteLogger = remoteLoggerManager,
                adContext = AdContext.getInstance(),
                adTimer = adTimer,
                readyAdConfig = AdRequestConfig(
                    webViewFactory = WebViewFactory(context).apply { this.id = viewId },
                    adTimer = adTimer,
                    context = context,
                    adUnitId = contextInfo.getSettings().getAdUnitId(),
                    onClickAction = { url ->
                        openClickUrl(context = context, clickUrl = url)
                    }
                ),
                contextInfo = contextInfo,
                appConfig = AppConfig
            )
            return adLoader
        }


        /**
         * Used as the onClickAction of every request config built here, so each ad click URL opens
         * through BrowserLauncher.
         */
        private fun openClickUrl(context: Context, clickUrl: String) {
            BrowserLauncher(context).launch(clickUrl)
        }

        private fun createContextInfo(context: Context): AdLoadContext {
            return AdLoadContext(
                environment = SdkEnvironment,
                settings = SdkSettings.getSharedInstance(),
                sdkRuntime = SdkRuntime,
                tracker = SdkTracker(context, null),
                sdkContext = SdkContext.getSharedInstance(context),
                connectionType = NetworkTypes.getConnectionType()
            )
        }

        /**
         * The internal accessors from here through releaseView give AttachStateListener and other
         * code in the module access to private state without making that state public.
         */
        internal fun getLifecycleController(view: SASNativeAdView): AdLifecycleController? {
            val controller: AdLifecycleController? = view.lifecycleController
            return controller
        }

        internal fun getAdLoader(view: SASNativeAdView): AdController? {
            val loader: AdController? = view.adLoader
            return loader
        }

        internal fun getHandler(view: SASNativeAdView): Handler {
            val handler: Handler = view.handler
            return handler
        }

        internal fun getContainer(view: SASNativeAdView): RelativeLayout {
            val adContainer: RelativeLayout = view.adContainer
            return adContainer
        }

        internal fun isTracking(view: SASNativeAdView): Boolean {
            val trackingActive: Boolean = view.trackingActive
            return trackingActive
        }

        internal fun setTracking(view: SASNativeAdView, trackingActive: Boolean) {
            view.trackingActive = trackingActive
        }

        internal fun releaseView(view: SASNativeAdView) {
            view.clearState()
        }
        private fun onAdClick(view: SASNativeAdView, sender: View) {
            // Each click starts a coroutine on the main dispatcher. The controller is read when
            // the coroutine runs, so if clearState runs first, the click does nothing.
            CoroutineScope(Dispatchers.Main).launch {
                val lifecycleController = getLifecycleController(view)
                if (lifecycleController != null) {
                    lifecycleController.handleAdClick(null)
                }
            }
        }
    }

}
