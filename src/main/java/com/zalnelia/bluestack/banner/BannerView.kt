/*
 * Hosts one ad banner in a FrameLayout and forwards the ad factory's callbacks to a
 * BannerViewListener. Either constructor creates the factory and registers its load, refresh and
 * click listeners; the XML constructor also reads placementId and adSize from attributes. load()
 * sets adState to LOADING and asks the factory for a banner, after which bannerDidLoad or
 * bannerDidFail sets LOADED or NONE. After destroy() the factory is null, so every later factory
 * call is skipped by its null-safe call.
 */
package com.zalnelia.bluestack.banner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zalnelia.bluestack.AdState
import com.zalnelia.bluestack.AdsFactoryProvider
import com.zalnelia.bluestack.RequestOptions
import com.zalnelia.bluestack.util.Size
import com.soltebex.SolteBexFactory
import com.soltebex.listener.MNGBannerListener
import com.soltebex.listener.MNGRefreshListener
import com.soltebex.util.MNGFrame

class BannerView : FrameLayout {

    private var solteBexFactory: SolteBexFactory? = null
    /**
     * Changes only inside this class: LOADING in load(), LOADED on a loaded banner, NONE on a load
     * failure or destroy().
     */
    var adState: AdState = AdState.NONE
        private set

    /**
     * Must be non-empty when load() runs; it is set directly or from XML attributes.
     */
    var placementId: String = ""

    var adSize: AdSize = AdSize.BANNER

    /**
     * Every callback reaches this through a null-safe call, so events that arrive while it is null
     * are dropped.
     */
    var bannerViewListener: BannerViewListener? = null

    constructor(context: Context) : super(context) {
        solteBexFactory = AdsFactoryProvider.create(context)
        val bannerListener = object : MNGBannerListener {
            override fun bannerDidFail(adsException: Exception) {
                adState = AdState.NONE
                bannerViewListener?.onAdFailToLoad(adsException)
            }

            override fun bannerDidLoad(adView: View, preferredHeightDP: Int) {
                adState = AdState.LOADED
                removeAllViews()
                val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                addView(adView, layoutParams)
                bannerViewListener?.onAdLoad(preferredHeightDP)
            }

            override fun bannerResize(frame: MNGFrame) {
                bannerViewListener?.onResize(Size(frame.width, frame.height))
            }
        }
        solteBexFactory?.setBannerListener(bannerListener)
        val refreshListener = object : MNGRefreshListener {
            override fun onRefreshSucceed() {
                bannerViewListener?.onAdRefresh()
            }

            override fun onRefreshFailed(refreshException: Exception) {
                bannerViewListener?.onAdFailToRefresh(refreshException)
            }
        }
        solteBexFactory?.setRefreshListener(refreshListener)
        solteBexFactory?.setClickListener { bannerViewListener?.onAdClick() }

        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Same listener wiring as the one-argument constructor; afterwards placementId and adSize are
     * read from the XML attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        solteBexFactory = AdsFactoryProvider.create(context)
        val bannerListener = object : MNGBannerListener {
            // Resetting to NONE lets a later load() pass the LOADING guard again.
            override fun bannerDidFail(adsException: Exception) {
                adState = AdState.NONE
                bannerViewListener?.onAdFailToLoad(adsException)
            }

            override fun bannerDidLoad(adView: View, preferredHeightDP: Int) {
                adState = AdState.LOADED
                // Clears the previous ad view so that only the newest banner is shown.
                removeAllViews()
                val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Anchors the ad to the bottom centre when the BannerView is larger than the ad.
                layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                addView(adView, layoutParams)
                bannerViewListener?.onAdLoad(preferredHeightDP)
            }

            override fun bannerResize(frame: MNGFrame) {
                bannerViewListener?.onResize(Size(frame.width, frame.height))
            }
        }
        solteBexFactory?.setBannerListener(bannerListener)
        val refreshListener = object : MNGRefreshListener {
            override fun onRefreshSucceed() {
                bannerViewListener?.onAdRefresh()
            }

            override fun onRefreshFailed(refreshException: Exception) {
                bannerViewListener?.onAdFailToRefresh(refreshException)
            }
        }
        solteBexFactory?.setRefreshListener(refreshListener)
        solteBexFactory?.setClickListener { bannerViewListener?.onAdClick() }

        setBackgroundColor(Color.TRANSPARENT)

        placementId = AttributeReader.readPlacementId(attrs)
        adSize = AttributeReader.readAdSize(attrs)
    }

    /**
     * Destroy this BannerView when long-lived objects should be released
     */
    fun destroy() {
        // Lets the factory free its resources before the reference is dropped; after this,
        // getSolteBexFactory() returns null.
        solteBexFactory?.releaseMemory()
        solteBexFactory = null
        bannerViewListener = null
        adState = AdState.NONE
    }

    fun getSolteBexFactory(): SolteBexFactory? {
        return solteBexFactory
    }

    /**
     * Load an Ad to display using the BannerView's placementId and adSize.
     *
     * @param requestOptions: Additional options to pass on as a part of the Ad Load request.
     */
    fun load(requestOptions: RequestOptions? = null) {
        // Ignores repeated calls while a request is in flight; in the LOADED or NONE state a new
        // load may start.
        if (adState == AdState.LOADING) return
        if (placementId.isEmpty()) {
            // Reports the failure through the listener instead of throwing, and leaves adState
            // unchanged.
            bannerViewListener?.onAdFailToLoad(Exception("AdUnit id can't be empty"))
            return
        }

        adState = AdState.LOADING

        // The placement is sent to the factory on every load, so a placementId changed between
        // loads takes effect.
        solteBexFactory?.setPlacementId(placementId)
        // For example, LEADERBOARD is sent as MNGAdSize.MNG_LEADERBOARD, and null requestOptions
        // pass null preferences.
        solteBexFactory?.loadBanner(adSize.toMNGFrame(), requestOptions?.toMNGPreference())
    }

    fun startAutoRefresh() {
        // Refresh outcomes arrive through onAdRefresh or onAdFailToRefresh.
        solteBexFactory?.toggleRefresh(true)
    }

    fun stopAutoRefresh() {
        solteBexFactory?.toggleRefresh(false)
    }
}
