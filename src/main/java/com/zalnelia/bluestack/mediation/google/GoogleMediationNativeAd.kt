/*
 * Wraps a Google Mobile Ads native ad as an MNGNativeObject for a mediation layer. load builds ad
 * options and an AdLoader from the configuration. On success it copies the ad's text and image
 * assets into an MNGNativeObject and hands it to the mediation load listener; the listener
 * returned from that call then receives clicks. registerViewForInteraction later puts a
 * NativeAdView inside the host container and binds the headline, icon, call-to-action and media
 * views to it. destroy cancels the pending image request and drops every held reference.
 */
package com.zalnelia.bluestack.mediation.google

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.children

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.soltebex.MNGNativeObject
import com.soltebex.listener.MNGNativeObjectListener
import com.soltebex.mediation.MediationAdLoadListener
import com.soltebex.mediation.MediationNativeAdListener
import com.soltebex.mediation.NativeAdMediationConfiguration
import com.soltebex.util.BlueStackDrawableUtils
import com.soltebex.util.MNGDebugLog
import com.soltebex.util.MNGDisplayType
import com.soltebex.util.MNGUtils
import com.soltebex.views.MAdvertiseNativeContainer

/**
 * Subclasses only decide how the built AdLoader is fired. registerViewForInteraction depends on
 * nativeAd and mngNativeObject already being set, either by a successful load or by the two
 * setters.
 */
abstract class GoogleMediationNativeAd(protected val context: Context) : MNGNativeObjectListener {

    private var mAdvertiseNativeContainer: MAdvertiseNativeContainer? = null
    /**
     * Set from the return value of onSuccess. Until that happens, clicks reported by the SDK are
     * dropped by the safe call in onAdClicked.
     */
    var mediationNativeAdListener: MediationNativeAdListener? = null
    private var nativeAdView: NativeAdView? = null
    private var nativeAd: NativeAd? = null
    private var mngNativeObject: MNGNativeObject? = null
    /**
     * Kept so destroy can cancel a cover image request that is still loading.
     */
    private var drawableTarget: Target<Drawable>? = null

    /**
     * @description load native ad configured by configuration
     */
    fun load(
        nativeAdMediationConfiguration: NativeAdMediationConfiguration,
        mediationAdLoadListener: MediationAdLoadListener<MNGNativeObject, MediationNativeAdListener>,
    ) {
        // The preference integer is mapped through getAdChoicePosition. Video always starts
        // unmuted.
        val nativeAdOptions = NativeAdOptions.Builder()
            .setAdChoicesPlacement(
                getAdChoicePosition(nativeAdMediationConfiguration.getNativeAdPreference().getAdChoicePosition()),
            )
            .setReturnUrlsForImageAssets(
                nativeAdMediationConfiguration.getNativeAdPreference().getShouldReturnUrlsForImageAsset(),
            )
            .setVideoOptions(VideoOptions.Builder()
                .setStartMuted(false)
                .build()
            )
            .build()
        val unitId = nativeAdMediationConfiguration.getServerParameters().getString(AD_UNIT_ID_KEY)
        // Without a unit id the error is reported and no request is built or sent.
        if (null == unitId) {
            mediationAdLoadListener.onError(Exception(ERROR_NO_AD_UNIT))
            return
        }

        val adLoader = GoogleAdsFactory.newAdLoaderBuilder(context, unitId)
            .forNativeAd { ad: NativeAd ->
                nativeAd = ad
                mngNativeObject = buildNativeObject(ad, context)
                // The stored object is the same one whose listener callbacks (this class) later
                // bind the views.
                mediationNativeAdListener = mediationAdLoadListener.onSuccess(mngNativeObject!!)
            }
            .withNativeAdOptions(nativeAdOptions)
            .withAdListener(object : AdListener() {
                override fun onAdClicked() {
                    mediationNativeAdListener?.onAdClicked()
                }

                // The SDK error is reduced to its message text inside a plain Exception.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mediationAdLoadListener.onError(Exception(loadAdError.getMessage()))
                }
            })
            .build()
        // Dispatches to the subclass implementation, which performs the actual request.
        load(adLoader, nativeAdMediationConfiguration)
    }

    /**
     * Each text asset is copied only when the ad supplies it. Image assets are passed on as URI
     * strings for the object to load itself.
     */
    private fun buildNativeObject(ad: NativeAd?, context: Context): MNGNativeObject {
        return MNGNativeObject(context, this).apply {
            ad?.also {
                if (null != it.headline) {
                    setTitle(it.headline)
                }
                if (null != it.advertiser) {
                    setSocialContext(it.advertiser)
                }
                if (null != it.body) {
                    setBody(it.body)
                }
                if (null != it.callToAction) {
                    setCallToAction(it.callToAction)
                }
                // Only the first image is used, as the cover.
                if (null != it.images && it.images.size > 0) {
                    setAdCoverImageUrl("${it.images[0].uri}")
                }
                it.icon?.also {
                    setAdIconUrl("${it.uri}")
                }
                it.price?.also {
                    setPriceText(it)
                }
                setDisplayType(MNGDisplayType.MNGDisplayTypeContent)
                // The badge view is rendered to a bitmap so it can be shown without inflating it
                // again.
                setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)))
            }
        }
    }

    /**
     * Load the platform native ad
     */
    protected abstract fun load(
        adLoader: AdLoader,
        nativeAdMediationConfiguration: NativeAdMediationConfiguration,
    )

    /**
     * The order matters. The container is reset and the NativeAdView added first, so later
     * assignments target that view. displayMedia runs last because it calls setNativeAd, which
     * should see the already registered views. A null container is reported to the listener, and
     * nothing is bound.
     */
    override fun registerViewForInteraction(
        adContainer: MAdvertiseNativeContainer?,
        mediaContainer: ViewGroup,
        icon: ImageView?,
        adClickView: View?,
    ) {
        if (adContainer == null) {
            mediationNativeAdListener?.onNativeAdError(
                IllegalArgumentException("MAdvertiseNativeContainer container can't be null"),
            )
            return
        }
        mAdvertiseNativeContainer = adContainer
        // If the factory returns null, the later view assignments and displayMedia silently do
        // nothing.
        nativeAdView = GoogleAdsFactory.nativeAdView(context)?.apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        intAdChoiceView(adContainer)
        registerHeadlineView(adContainer)
        displayIcon(icon)
        registerClickView(adClickView)
        displayMedia(mediaContainer)
    }

    /**
     * A drawable supplied by the SDK is used directly. Otherwise the icon URI is loaded through
     * the MNGNativeObject. When the ad has no icon at all, the view is cleared to transparent, so
     * a reused ImageView shows no stale icon.
     */
    private fun displayIcon(icon: ImageView?) {
        if (null != icon) {
            if (nativeAd?.icon != null) {
                if (nativeAd?.icon?.drawable != null) {
                    icon.setImageDrawable(nativeAd?.icon?.drawable)
                } else if (null != mngNativeObject && null != nativeAd?.icon?.uri) {
                    mngNativeObject?.displayIcon(icon, "${nativeAd?.icon?.uri}")
                }
            } else {
                icon.setImageResource(android.R.color.transparent)
            }
            nativeAdView?.iconView = icon
        }
    }

    /**
     * Does nothing unless the container, the ad and the NativeAdView all exist.
     */
    private fun displayMedia(mediaContainer: ViewGroup?) {
        if (null != mediaContainer && nativeAd != null && nativeAdView != null) {
            nativeAd?.mediaContent?.also { _ ->
                val mediaView = GoogleAdsFactory.mediaView(context)
                mediaView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // The video path attaches at once. The ?: run branch is taken when there is no
                // video controller or it reports no video.
                nativeAd?.mediaContent?.videoController?.takeIf { it.hasVideoContent() }?.also {
                    nativeAd?.also { ad ->
                        ad.mediaContent?.also {
                            mediaView.setMediaContent(it)
                        }
                        nativeAdView?.mediaView = mediaView
                        mediaContainer.removeAllViews()
                        mediaContainer.addView(mediaView)
                        nativeAdView?.setNativeAd(ad)
                    }
                } ?: run {
                    // Without video, the media view is attached and setNativeAd is called only
                    // once Glide delivers the cover image. A null URI, when the ad has no images,
                    // is passed to Glide as is.
                    drawableTarget = Glide.with(context)
                        .load(nativeAd?.images?.firstOrNull()?.uri)
                        .into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                // The scale type is derived from the drawable. A null result keeps
                                // the media view's default.
                                val scaleType = BlueStackDrawableUtils.getCoverImageScaleType(resource)
                                if (null != scaleType) {
                                    mediaView.setImageScaleType(scaleType)
                                }
                                nativeAd?.also { ad ->
                                    ad.mediaContent?.setMainImage(resource)
                                    ad.mediaContent?.also { mediaView.setMediaContent(it) }
                                    nativeAdView?.mediaView = mediaView
                                    mediaContainer.removeAllViews()
                                    mediaContainer.addView(mediaView)
                                    nativeAdView?.setNativeAd(ad)
                                }
                            }

                            // Drops the main image so the ad holds no drawable after Glide clears
                            // the target.
                            override fun onLoadCleared(placeholder: Drawable?) {
                                nativeAd?.mediaContent?.setMainImage(null)
                            }
                        })
                }
            }
        }
    }

    /**
     * Example: preference 2 maps to ADCHOICES_BOTTOM_RIGHT. Both 0 and any value above 3 fall back
     * to ADCHOICES_TOP_RIGHT.
     */
    private fun getAdChoicePosition(adChoicePosition: Int): Int {
        return when (adChoicePosition) {
            1 -> NativeAdOptions.ADCHOICES_TOP_LEFT
            2 -> NativeAdOptions.ADCHOICES_BOTTOM_RIGHT
            3 -> NativeAdOptions.ADCHOICES_BOTTOM_LEFT
            else -> NativeAdOptions.ADCHOICES_TOP_RIGHT
        }
    }

    /**
     * The container is reset before the NativeAdView is added to it.
     */
    private fun intAdChoiceView(adAdvertiseNativeContainer: MAdvertiseNativeContainer?) {
        if (null != adAdvertiseNativeContainer) {
            adAdvertiseNativeContainer.resetContainer()
            nativeAdView?.also { adAdvertiseNativeContainer.addSubParent(it) }
        }
    }

    private fun registerClickView(adClickView: View?) {
        if (null != adClickView) {
            nativeAdView?.callToActionView = adClickView
        }
    }

    /**
     * Only direct children of the container are searched, for a TextView whose text equals the
     * headline. If two children show the same headline, the first in child order wins. When none
     * matches, the headline view stays unset and an error is logged.
     */
    private fun registerHeadlineView(adAdvertiseNativeContainer: MAdvertiseNativeContainer?) {
        adAdvertiseNativeContainer?.also {
            it.children
                .filter { child ->
                    child is TextView && child.text == nativeAd?.headline
                }
                .toList()
                .takeIf { listChild -> listChild.isNotEmpty() }
                ?.also { listChild ->
                    nativeAdView?.headlineView = listChild.first()
                } ?: run {
                MNGDebugLog.e(TAG, ERROR_HEADLINE_VIEW_NOT_FOUND)
            }
        }
    }

    /**
     * cleanup the ad when it was finished to using
     */
    open fun destroy() {
        // Clearing runs while nativeAd is still set, so onLoadCleared can still remove the main
        // image from the ad before the reference is nulled below.
        Glide.with(context).clear(drawableTarget)
        drawableTarget = null
        mediationNativeAdListener = null
        nativeAd = null
        // The container is reset so it no longer holds the destroyed NativeAdView.
        mAdvertiseNativeContainer?.also {
            it.resetContainer()
        }
        mAdvertiseNativeContainer = null
        nativeAdView?.also {
            it.destroy()
        }
        nativeAdView = null
        mngNativeObject?.also {
            it.destroy()
        }
        mngNativeObject = null
    }

    /**
     * Lets a caller supply the native object without going through load.
     */
    fun setmMNGNativeObject(mMNGNativeObject: MNGNativeObject) {
        mngNativeObject = mMNGNativeObject
    }

    /**
     * Lets a caller supply the Google ad directly. displayIcon, displayMedia and
     * registerHeadlineView all read it.
     */
    fun setNativeAd(nativeAd: NativeAd) {
        this.nativeAd = nativeAd
    }

    companion object {
        const val ERROR_NO_AD_UNIT = "No AdUnitId found"
        /**
         * Key looked up in the configuration's server parameters to find the ad unit id.
         */
        const val AD_UNIT_ID_KEY = "unitId"
        const val CONTENT_URL_KEY = "contentUrl"
        /**
         * Logged when registerHeadlineView finds no matching TextView.
         */
        const val ERROR_HEADLINE_VIEW_NOT_FOUND = "HeadlineView not found"
        private val TAG = this::class.java.simpleName
    }
}
