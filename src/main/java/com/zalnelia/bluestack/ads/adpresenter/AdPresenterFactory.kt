/*
 * Chooses the presenter for an ad response. VAST ads get a VastAdPresenter with a fresh ExoPlayer
 * preloader, MRAID or plain HTML ads get an InterstitialAdPresenter, and any other type gets null.
 */
package com.zalnelia.bluestack.ads.adpresenter

import android.content.Context
import com.zalnelia.bluestack.media.preload.ExoPlayerPreloader
import com.zalnelia.bluestack.media.preload.ExoPreloaderFactory
import com.soltebex.sdk.perf.request.MNGRequestAdResponse

internal abstract class AdPresenterFactory {

    companion object {
        private fun createVastPresenter(preloader: ExoPlayerPreloader) =
            VastAdPresenter(exoplayerPreloader = preloader)

        @JvmStatic
        fun create(
            context: Context,
            adResponse: MNGRequestAdResponse
        ): AdPresenter? {
            // The VAST check runs first, so a response that is also flagged as HTML still gets the
            // VAST presenter.
            return if (adResponse.isRegularVastAd) {
                createVastPresenter(ExoPreloaderFactory.createPreloader(context, adResponse))
            } else if (adResponse.isMraidHTMLAd || adResponse.isRegularHTMLAd) {
                InterstitialAdPresenter()
            } else {
                null
            }
        }
    }
}
