/*
 * Wraps the BlueStack SDK to initialize it, load banners, and load and show one interstitial at a
 * time, forwarding SDK callbacks to the app's listeners. init must run first, because it stores
 * the app id that every placement path embeds. The interstitialAd field is shared by
 * loadInterstitial, showInterstitial and release. Each load replaces it, and a dismissal calls
 * release to clear it, so a new load is needed before the next show.
 */
package app.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import com.zalnelia.bluestack.BlueStack
import com.zalnelia.bluestack.banner.AdSize
import com.zalnelia.bluestack.banner.BannerView
import com.zalnelia.bluestack.banner.BannerViewListener
import com.zalnelia.bluestack.initialization.AdapterStatus
import com.zalnelia.bluestack.initialization.InitializationListener
import com.zalnelia.bluestack.initialization.InitializationStatus
import com.zalnelia.bluestack.interstitial.InterstitialAd
import com.zalnelia.bluestack.interstitial.InterstitialAdListener
import com.zalnelia.bluestack.util.Size
import logging.Logger
import app.executors.AppExecutors

class BlueStackAds(private val application: Application, private val appExecutors: AppExecutors) {
    companion object {
        private const val TAG = "SolteBex"
    }
    private var appId: String? = null

    private var interstitialAd: InterstitialAd? = null
    /**
     * Builds "/<appId>/interstitial" or "/<appId>/bannermail". With appId "abc" the banner path is
     * "/abc/bannermail"; before init, the null id is interpolated and gives "/null/bannermail".
     */
    private fun placementPath(placement: AdPlacement): String {
        return when (placement) {
            AdPlacement.Interstitial -> "/$appId/interstitial".also {
                Logger.tag(TAG).debug("AdPlacement.Interstitial PlacementId = $it")
            }

            AdPlacement.Banner -> "/$appId/bannermail".also {
                Logger.tag(TAG).debug("AdPlacement.Banner PlacementId = $it")
            }
        }
    }
    fun init(appId: String) {
        Logger.tag(TAG).debug("SolteBex init with appId = $appId")
        this.appId = appId
        BlueStack.initialize(
            application, appId,
            InitializationCallback()
        )
    }

    fun loadBanner(
        context: Context,
        width: Int,
        height: Int,
        tag: String,
        listener: AdShowListener
    ) {
        Logger.tag(TAG).debug("SolteBex getBannerAds")
        // If the SDK is not initialized, this only logs an error: no banner is created and the
        // listener gets no callback.
        if (BlueStack.isInitialized()) {
            val view = BannerView(context)
            view.placementId = placementPath(AdPlacement.Banner)
            view.adSize = AdSize.BANNER
            // The listener keeps the view so that onLoaded can hand the loaded banner back to the
            // caller.
            view.bannerViewListener =
                BannerListener(
                    listener = listener,
                    view = view
                )
            view.load()
        } else {
            Logger.tag(TAG).error("Sdk is not initialized!!!")
        }
    }
    fun loadInterstitial(
        context: Context,
        tag: String,
        listener: AdLoadListener
    ) {
        Logger.tag(TAG).debug("SolteBex getFullScreenAds")
        // context must be an Activity, or the cast throws ClassCastException; the new ad replaces
        // whatever interstitialAd held.
        interstitialAd = InterstitialAd(context as Activity, placementPath(AdPlacement.Interstitial))
        interstitialAd?.setInterstitialAdListener(
            InterstitialListener(
                listener = listener,
                blueStackAds = this
            )
        )
        interstitialAd?.load()
    }
    fun showInterstitial(tag: String, notReadyCallback: () -> Unit) {
        // A missing or not-ready ad is reported through notReadyCallback, and show runs only when
        // isReady is true.
        if (interstitialAd == null || !interstitialAd!!.isReady()) {
            notReadyCallback.invoke()
            return
        }
        interstitialAd?.show()
    }
    /**
     * Called by the listener after a dismissal; when nothing is loaded, the safe calls make this
     * only clear the field.
     */
    fun release(tag: String) {
        Logger.tag(TAG).debug("SolteBex releaseMemory")
        interstitialAd?.destroy()
        interstitialAd = null
    }
    /**
     * Once initialization completes, logs each adapter's name, state and description, then turns
     * SDK debug mode off.
     */
    class InitializationCallback : InitializationListener {
        override fun onInitialized(status: InitializationStatus) {
            for ((adapter, adapterStatus) in status.adapterStatusMap) {
                Logger.tag(TAG).debug(
                    "[BLUESTACK] name: " + adapterStatus.name +
                    ", state: " + adapterStatus.state +
                    ", description: " + adapterStatus.description
                )
            }
            BlueStack.setDebugModeEnabled(false)
        }
    }

    /**
     * Maps interstitial SDK callbacks onto AdLoadListener; load failures and display failures both
     * go to onAdFailed, so the caller cannot tell them apart by method.
     */
    class InterstitialListener(
        private val listener: AdLoadListener,
        private val blueStackAds: BlueStackAds
    ) : InterstitialAdListener {
        override fun onAdLoaded() {
            Logger.tag(TAG).debug("[INTERSTITIAL] onAdLoaded")
            listener.onAdLoaded()
        }

        override fun onAdFailedToLoad(exception: Exception) {
            Logger.tag(TAG).debug("[INTERSTITIAL] onAdFailedToLoad")
            listener.onAdFailed(exception)
        }

        override fun onAdDisplayed() {
            Logger.tag(TAG).debug("[INTERSTITIAL] onAdDisplayed")
            listener.onAdShown()
        }

        override fun onAdDismissed() {
            Logger.tag(TAG).debug("[INTERSTITIAL] onAdDismissed")
            listener.onAdClosed()
            // Releasing after onAdClosed destroys the closed ad, so showInterstitial reports not
            // ready until loadInterstitial runs again.
            blueStackAds.release(TAG)
        }

        override fun onAdFailedToDisplay(exception: Exception) {
            Logger.tag(TAG).debug("[INTERSTITIAL] onAdFailedToDisplay")
            listener.onAdFailed(exception)
        }

        override fun onAdClicked() {
            Logger.tag(TAG).debug("[INTERSTITIAL] onAdClicked")
            listener.onAdClicked()
        }
    }
    /**
     * Forwards banner load, load failure and resize to AdShowListener; refresh failures, clicks
     * and refreshes are only logged.
     */
    class BannerListener(
        private val listener: AdShowListener,
        private val view: BannerView
    ) : BannerViewListener {
        override fun onAdLoad(i: Int) {
            Logger.tag(TAG).debug("[BANNER] onAdLoad")
            listener.onLoaded(view, i)
        }

        override fun onAdFailToLoad(exception: Exception) {
            Logger.tag(TAG).debug("[BANNER] onAdFailToLoad  ${exception.message}")
            listener.onFailed(exception)
        }

        override fun onAdFailToRefresh(exception: Exception) {
            Logger.tag(TAG).debug("[BANNER] onAdFailToRefresh ${exception.message}")
        }

        override fun onAdClick() {
            Logger.tag(TAG).debug("[BANNER] onAdClick")
        }

        override fun onAdRefresh() {
            Logger.tag(TAG).debug("[BANNER] onAdRefresh")
        }

        override fun onResize(size: Size) {
            Logger.tag(TAG).debug("[BANNER] onResize")
            // The new size is forwarded as a (width, height) pair.
            listener.onResized(Pair(size.width, size.height))
        }
    }

}
