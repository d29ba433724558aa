package com.zalnelia.bluestack.banner

import com.zalnelia.bluestack.util.Size

/**
 * Receives BannerView events through bannerViewListener. destroy() clears it, so no calls arrive
 * afterwards.
 */
interface BannerViewListener {

    /**
     * Called when an Ad was loaded and can be displayed by the BannerView.
     *
     * @param preferredHeightDP the preferred height for the displayed Ad.
     */
    fun onAdLoad(preferredHeightDP: Int)

    /**
     * Called when an Ad failed to load.
     */
    fun onAdFailToLoad(exception: Exception)

    /**
     * Called when an Ad got clicked.
     */
    fun onAdClick()

    /**
     * Called when Refresh was triggered.
     */
    fun onAdRefresh()

    /**
     * Called when Refresh resulted in an error.
     */
    fun onAdFailToRefresh(exception: Exception)

    /**
     * Called when Ad is resized.
     *
     * @param size the current size.
     */
    fun onResize(size: Size)
}
