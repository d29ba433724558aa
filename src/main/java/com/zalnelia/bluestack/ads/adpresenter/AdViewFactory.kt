/*
 * Builds the three ad view types from an ad response and their listeners, passing every argument
 * straight to the view constructor. Presenters take it as a constructor parameter with a default
 * instance, so view creation can be swapped without changing presenter code.
 */
package com.zalnelia.bluestack.ads.adpresenter

import android.content.Context
import com.zalnelia.bluestack.media.preload.ExoPlayerPreloader
import com.soltebex.sdk.perf.mraid.MraidAdView
import com.soltebex.sdk.perf.request.MNGRequestAdResponse
import com.soltebex.sdk.perf.util.PlacementType
import com.soltebex.sdk.perf.vast.VastView
import com.soltebex.sdk.perf.view.HtmlAdView
import com.soltebex.sdk.perf.viewability.ObstructionListener

internal class AdViewFactory {

    /**
     * InterstitialAdPresenter passes itself here as both the obstruction and the close-button
     * listener, together with PlacementType.INTERSTITIAL.
     */
    fun createMraidView(
        context: Context,
        adResponse: MNGRequestAdResponse,
        oObstructionListener: ObstructionListener,
        mraidListenr: MraidAdView.MraidListener,
        useCloseButtonListener: MraidAdView.UseCloseButtonListener,
        placementType: PlacementType
    ): MraidAdView =
        MraidAdView(
            context,
            adResponse,
            oObstructionListener,
            mraidListenr,
            useCloseButtonListener,
            placementType
        )

    /**
     * The preloader passed here is the one that VastAdPresenter started in loadAd.
     */
    fun createVastView(
        context: Context,
        adResponse: MNGRequestAdResponse,
        vastListener: VastView.Listener,
        exoPlayerPreloader: ExoPlayerPreloader
    ): VastView =
        VastView(context, adResponse, vastListener, exoPlayerPreloader)

    fun createAdView(
        context: Context,
        response: MNGRequestAdResponse,
        mAdvertiseOMConfigurationListener: ObstructionListener,
        listener: HtmlAdView.Listener
    ): HtmlAdView =
        HtmlAdView(context, response, mAdvertiseOMConfigurationListener, listener)
}
