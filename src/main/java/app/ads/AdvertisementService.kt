package app.ads

import android.content.Context
import app.config.ConfigRepository
import util.DateUtils
import logging.Logger
import app.session2.SessionPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.yield

class AdvertisementService(
    private val advertisementTools : BlueStackAds,
    private val configRepository : ConfigRepository,
    private val sharedPreferencesHelper: SessionPreferences
) : ScreenAdPolicy() {


    suspend fun fetchAdDelay(): Long {
        return configRepository.getAdDelayConfig().inWholeMilliseconds
    }

    fun canShowOnScreen(screen: AdScreen): Boolean {
        return isScreenEligible(screen)
    }

    fun loadAd(context: Context, lockName: String, listener: AdLoadListener) {
        // Each interstitial shown counts towards the daily cap and restarts the delay.
        advertisementTools.loadInterstitial(context, lockName, object : AdLoadListener by listener {
            override fun onAdShown() {
                recordAdShown()
                listener.onAdShown()
            }
        })
    }

    fun loadAd(context: android.content.Context,
               width: Int,
               height: Int,
               blockName: String,
               listener: AdShowListener
    ) {
        Logger.log("SolteBex AdvertisementService / load / advertisementTools = $advertisementTools")
        advertisementTools.loadBanner(context, width, height, blockName, listener)
    }

    /**
     * Displays an existing interstitial ad.
     */
    fun showAd(lockName: String, notreadyCallback: () -> Unit) {
        Logger.log("SolteBex AdvertisementService / load / advertisementTools = $advertisementTools")
        advertisementTools.showInterstitial(lockName, notreadyCallback)
    }

    /**
     * Releases a loaded ad.
     *
     * @param lockName The tag of the ad to release.
     */
    fun dismissAd(lockName: String) {
        advertisementTools.release(lockName)
    }

    /**
     * Checks whether a new ad may be shown: fewer ads than the configured maximum
     * have been displayed and enough time has passed since the last one.
     *
     * The limits are configurable via [ConfigRepository].
     *
     * @return `true` if a new ad can be shown, `false` otherwise.
     */
    fun shouldShowAd(): Boolean {
        // Both the day check and the delay check measure from the last recorded full-screen ad,
        // not from the last call.
        val now = System.currentTimeMillis()
        val lastCheck = sharedPreferencesHelper.getLastFullScreenAdShown()

        // reset the ad counter when the last ad was not shown on the same day
        if (
            !DateUtils.isSameDay(
                lastCheck,
                now
            )
        ) {
            // Only the count is reset; the stored timestamp stays, so the delay still applies
            // across midnight.
            sharedPreferencesHelper.adDisplays = 0
        }

        val adDelayMillis = configRepository.getAdDelay().inWholeMilliseconds
        val maxAdDisplays = configRepository.getMaxAdDisplays()

        // Both limits must hold. Example: delay 60000 ms, last ad at 1000000, so eligible only
        // once now exceeds 1060000 and displays are below max.
        val eligible =
            sharedPreferencesHelper.adDisplays < maxAdDisplays &&
                    lastCheck + adDelayMillis < now

        return eligible
    }

    /**
     * Loads an interstitial ad and emits its lifecycle events as a flow.
     */
    fun createAdFlow(context: Context, lockName: String): Flow<AdEvent> = callbackFlow {
        yield()
        loadAd(context, lockName, AdLoadCallbackAdapter(this))
        // Keeps the flow open until the collector cancels; the empty block releases nothing, so
        // call dismissAd separately.
        awaitClose { }
    }

    /**
     * Record that an ad has been shown to update display tracking.
     */
    fun recordAdShown() {
        Logger.log("SolteBex Updating stored lastFullScreenAdShown and adDisplays")
        // This timestamp feeds both the same-day reset and the delay check in shouldShowAd.
        sharedPreferencesHelper.setLastFullScreenAdShown(System.currentTimeMillis())
        val currentDisplays = sharedPreferencesHelper.adDisplays
        // Raises the stored count by one per recorded ad, toward maxAdDisplays.
        sharedPreferencesHelper.adDisplays = currentDisplays + 1
    }

    /**
     * Initializes the advertisement tools with the application id.
     */
    fun preloadAd() {
        Logger.log("SolteBex AdvertisementService / load / advertisementTools = $advertisementTools")
        advertisementTools.init("YOUR_APP_ID")
    }

    companion object
}
