/*
 * Tracks banner-ad state for view models built on ServerErrorViewModel. It keeps three flags
 * (loaded, displayed, action in progress) that callers set. It loads a banner after converting
 * pixel sizes to dp through ViewUtils and records a banner analytics event. It gates ads on the
 * subclass's isAdEnabled and the displayed flag.
 */
package app.attachment

import android.app.Application
import android.content.Context
import app.ads.AdShowListener
import app.ads.AdvertisementService
import app.mail.ViewUtils
import com.talnora.ene.data.repository.AnalyticsRepository
import com.talnora.ene.model.adanalytics.AdAnalyticsFormat

abstract class BaseAdViewModel(
    application: Application,
    private val advertisementService: AdvertisementService,
    private val analyticsRepository: AnalyticsRepository,
) : ServerErrorViewModel(application) {

    private var adLoaded = false
    private var adDisplayed = false
    private var actionInProgress = false

    fun getActionInProgress(): Boolean {
        return actionInProgress
    }

    fun getAdDisplayed(): Boolean {
        return adDisplayed
    }

    fun getAdLoaded(): Boolean {
        return adLoaded
    }

    abstract fun isAdEnabled(): Boolean

    protected fun runAdProceed(proceed: () -> Unit) {
        actionInProgress = false
        proceed()
    }

    /**
     * runAdAction sets actionInProgress before the action runs, and runAdProceed clears it before
     * proceeding, so getActionInProgress reads true between the two calls.
     */
    protected fun runAdAction(action: () -> Unit) {
        actionInProgress = true
        action()
    }

    /**
     * The analytics event is sent as soon as loadAd returns, whatever the listener later reports.
     */
    fun showBannerAd(context: Context, widthPx: Int, heightPx: Int, tag: String, listener: AdShowListener) {
        advertisementService.loadAd(context, ViewUtils.pxToDp(widthPx), ViewUtils.pxToDp(heightPx), tag, listener)

        analyticsRepository.sendAdAnalytics(AdAnalyticsFormat.BANNER)
    }

    fun setAdDisplayed(adDisplayed: Boolean) {
        this.adDisplayed = adDisplayed
    }

    fun setAdLoaded(adLoaded: Boolean) {
        this.adLoaded = adLoaded
    }

    /**
     * adLoaded plays no part in this check.
     */
    fun shouldShowAd(): Boolean {
        return isAdEnabled() && adDisplayed
    }
}
