/*
 * Presents HTML and MRAID interstitials. loadAd builds an HtmlAdView or an MraidAdView on the main
 * thread, and the listeners for those views turn view callbacks into presenter events. createView
 * hands back whichever view exists. release destroys both views before the base class drops the
 * listener and stops delivery. The presenter itself serves as the obstruction and close-button
 * listener for the views.
 */
package com.zalnelia.bluestack.ads.adpresenter

import android.content.Context
import android.view.View
import com.zalnelia.bluestack.util.MainThreadRunner
import com.soltebex.sdk.perf.mraid.MraidAdView
import com.soltebex.sdk.perf.request.MNGRequestAdResponse
import com.soltebex.sdk.perf.util.PlacementType
import com.soltebex.sdk.perf.view.HtmlAdView
import com.soltebex.sdk.perf.viewability.ObstructionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class InterstitialAdPresenter constructor(
    private val adViewFactory: AdViewFactory = AdViewFactory(),
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) : AdPresenter(coroutineScope), MraidAdView.UseCloseButtonListener, ObstructionListener {

    /**
     * Set on the main thread by loadAd and read by createView during attach.
     */
    private var adView: HtmlAdView? = null
    private var mraidView: MraidAdView? = null

    /**
     * Clicks map to Loading, failures wrap the error text in an exception, and onAdShown emits
     * nothing.
     */
    private fun createAdListener() = object : HtmlAdView.Listener {
        override fun onAdClicked() {
            emitEvent(Loading())
        }

        override fun onAdFailed(error: String) {
            emitEvent(AdErrorEvent(Exception(error)))
        }

        override fun onAdShown() {}

        override fun onAdClosed() {
            emitEvent(Closed())
        }

        // The HTML view emits Loaded on load, as the MRAID listener does.
        override fun onAdLoaded() {
            emitEvent(Loaded())
        }
    }

    /**
     * Obstruction callbacks are accepted but do nothing, so no view is registered or removed.
     */
    override fun addObstruction(target: View) {}

    override fun removeObstruction(target: View) {}

    /**
     * Clicks, expansions and resizes all emit Loading. A null error message still yields an
     * AdErrorEvent.
     */
    private fun createMraidListener() = object : MraidAdView.MraidListener {
        override fun onAdLoaded() {
            emitEvent(Loaded())
        }

        override fun onAdFailed(error: String?) {
            emitEvent(AdErrorEvent(Exception(error)))
        }

        override fun onAdClicked() {
            emitEvent(Loading())
        }

        override fun onAdClosed() {
            emitEvent(Closed())
        }

        override fun onAdExpanded() {
            emitEvent(Loading())
        }

        override fun onAdResized() {
            emitEvent(Loading())
        }
    }

    /**
     * The HTML view wins when both are set. If the main-thread creation has not run yet, this is
     * null and attach inserts an empty View.
     */
    override fun createView(context: Context) = adView ?: mraidView

    override fun release() {
        adView?.destroy()
        adView = null

        mraidView?.destroy()
        mraidView = null

        super.release()
    }

    /**
     * Responses that are neither regular HTML nor MRAID create no view, so createView returns
     * null.
     */
    override fun loadAd(context: Context, adResponse: MNGRequestAdResponse) {
        if (adResponse.isRegularHTMLAd) {
            MainThreadRunner.runOnMainThread(context) {
                adView =
                    adViewFactory.createAdView(context, adResponse, this, createAdListener())
            }
        } else if (adResponse.isMraidHTMLAd) {
            MainThreadRunner.runOnMainThread(context) {
                mraidView = adViewFactory.createMraidView(
                    context,
                    adResponse,
                    this,
                    createMraidListener(),
                    this,
                    PlacementType.INTERSTITIAL
                )
            }
        }
    }
}
