/*
 * Presents a VAST video ad backed by an ExoPlayer preloader. loadAd stores the response and starts
 * preloading. createView then builds the VastView from that response, and the view's listener maps
 * playback callbacks to presenter events. release destroys the view, frees the preloader and then
 * stops event delivery.
 */
package com.zalnelia.bluestack.ads.adpresenter

import android.content.Context
import android.view.View
import com.zalnelia.bluestack.media.preload.ExoPlayerPreloader
import com.soltebex.sdk.perf.request.MNGRequestAdResponse
import com.soltebex.sdk.perf.vast.VastView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class VastAdPresenter constructor(
    private val adViewFactory: AdViewFactory = AdViewFactory(),
    private val exoplayerPreloader: ExoPlayerPreloader,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) : AdPresenter(coroutineScope) {

    private var vastView: VastView? = null
    private var response: MNGRequestAdResponse? = null

    private fun createVastListener() = object : VastView.Listener {

        override fun onAdClicked() {
            emitEvent(Loading())
        }

        // Emits Idle followed by Failed. Failed carries the response's closeAppearanceDelay, or 0
        // when no response was stored.
        override fun onAdShown() {
            emitEvent(Idle())
            emitEvent(Failed(response?.closeAppearanceDelay ?: 0))
        }

        override fun onAdFailed(exception: Exception) {
            emitEvent(AdErrorEvent(exception))
        }

        override fun onAdDisplayed() {
            emitEvent(Displaying())
        }

        override fun onAdOpened() {
            emitEvent(Loading())
        }
    }

    /**
     * Without a prior loadAd the response is null, so no view is built and attach falls back to an
     * empty View.
     */
    override fun createView(context: Context): View? {
        response?.let {
            vastView = adViewFactory.createVastView(context, it, createVastListener(), exoplayerPreloader)
        }

        return vastView
    }

    override fun release() {
        vastView?.destroy()
        vastView = null

        exoplayerPreloader.release()

        super.release()
    }

    override fun loadAd(context: Context, adResponse: MNGRequestAdResponse) {
        this.response = adResponse
        exoplayerPreloader.startPreload()
    }
}
