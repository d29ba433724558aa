/*
 * Sends ad state from native code into the web view's JavaScript bridge, and sends mraid-scheme
 * navigations back to the ad lifecycle. Each setter or notifier formats its arguments into a
 * window.mraidbridge call and passes it to executeScript, which runs it from a main-thread
 * coroutine. shouldOverrideUrl handles URL loads and acts on expand, unload and close through the
 * lifecycle controller. That controller must first be set by onAdLifecycleConfigured; until then
 * those commands are consumed but do nothing.
 */
package app.mraid

import environment.MraidEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lifecycle.AdLifecycleController
import rendering.AdRenderer
import viewability.ViewabilityStatus
import java.net.URI
import kotlin.math.roundToInt

/**
 * MRAID Bridge Controller.
 *
 * @param webViewHandler [WebViewHandler] webView handler
 * @param adRenderer [AdRenderer]
 */
class MraidBridgeController(
    private val webViewHandler: WebViewHandler,
    private val adRenderer: AdRenderer,
) : MraidBridge {
    /**
     * Stays null until onAdLifecycleConfigured runs, so any mraid command that arrives earlier has
     * no effect.
     */
    private var adLifecycleController: AdLifecycleController? = null

    // Runs the script in the web view from a main-thread coroutine
    private fun executeScript(script: String) {
        // Each call creates a fresh scope, so successive scripts are launched independently, and
        // the Main dispatcher keeps web view access on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            webViewHandler.executeJavascript(script)
        }
    }

    override fun setDefaultPosition(x: Int, y: Int, width: Int, height: Int) {
        executeScript("window.mraidbridge.setDefaultPosition($x,$y,$width,$height);")
    }

    override fun notifyReadyEvent() {
        executeScript("window.mraidbridge.notifyReadyEvent();")
    }

    override fun setScreenSize(width: Int, height: Int) {
        executeScript("window.mraidbridge.setScreenSize($width,$height);")
    }

    override fun notifyCloseEvent() {
        executeScript("window.mraidbridge.notifyCloseEvent();")
    }

    override fun notifyExposureChanged(viewabilityStatus: ViewabilityStatus) {
        // A non-viewable status reports 0.0 whatever its ratio; a viewable status with ratio 0.5
        // gives 50.0.
        val exposedPercentage =
            if (viewabilityStatus.isViewable) viewabilityStatus.exposedRatio * 100 else 0.0

        val covered = if (exposedPercentage > 0) {
            // Dividing by density turns the rect's pixel values into dp; with density 2.0, a rect
            // at left 10, top 20, sized 300x250, becomes {x:5,y:10,width:150,height:125}.
            val density =
                webViewHandler.webView.context.resources.displayMetrics.density
            val exposedRect = viewabilityStatus.visibleRect
            val exposedVisibleRect =
                "{x:${(exposedRect.left / density).roundToInt()}," +
                    "y:${(exposedRect.top / density).roundToInt()}," +
                    "width:${(exposedRect.width() / density).roundToInt()}," +
                    "height:${(exposedRect.height() / density).roundToInt()}}"

            exposedVisibleRect
        } else {
            "null"
        }

        // The visible rect goes in as a JavaScript object literal, or the literal null when
        // nothing is exposed, and is followed by an empty array.
        executeScript("window.mraidbridge.onExposureChanged($exposedPercentage,$covered,[]);")
    }

    override fun setCurrentAppOrientation(orientation: MraidEnvironment.Orientation, enabled: Boolean) {
        executeScript("window.mraidbridge.setCurrentAppOrientation('${orientation.value}', $enabled);")
    }

    override fun setPlacementType(placementType: MraidEnvironment.PlacementType) {
        executeScript("window.mraidbridge.setPlacementType('${placementType.type}');")
    }

    override fun setEnv(
        sdkVersion: String,
        appId: String,
        ifa: String,
        limitAdTracking: Boolean,
        testMode: Boolean,
    ) {
        executeScript(
            "window.mraidbridge.setEnv('$sdkVersion','$appId','$ifa',$limitAdTracking,$testMode);",
        )
    }

    override fun setMaxSize(width: Int, height: Int) {
        executeScript("window.mraidbridge.setMaxSize($width,$height);")
    }

    override fun setCurrentPosition(x: Int, y: Int, width: Int, height: Int) {
        executeScript("window.mraidbridge.setCurrentPosition($x,$y,$width,$height);")
    }

    /**
     * Returns true for every mraid-scheme URL, even one with an unknown host, which marks the URL
     * as handled; any other scheme returns false. A malformed URL makes the URI constructor throw.
     */
    override fun shouldOverrideUrl(url: String): Boolean {
        val uri = URI(url)
        if (uri.scheme != "mraid") return false

        when (uri.host) {
            "expand" ->
                adLifecycleController
                    ?.expand()
            "unload" ->
                adLifecycleController
                    ?.unloadAd(null)

            "close" ->
                adLifecycleController
                    ?.close()
        }

        return true
    }

    override fun onAdLifecycleConfigured(adLifecycleController: AdLifecycleController) {
        this.adLifecycleController = adLifecycleController
    }
}
