/*
 * Turns a list of ads into playable ads by resolving the VAST attached to them. processAds walks
 * the ads in order and takes the markup from inline XML or downloads it from the URL. A
 * VastManager built per ad by the injectable factory then parses the markup within the timeout.
 * mergeVastIntoAd folds the parsed inline ad into the original ad, adding its skip offset and its
 * tracking and viewability events.
 */
package sas.vast

import C4.VastInline
import C4.VastLinearCreative
import C4.VastManager
import C4.VastManagerImpl
import F4.Ad
import H4.awaitResponse
import J4.AdLoadReporter
import V4.Log
import V4.OkHttpClientProvider
import V4.SasLibraryInfo
import V4.SdkEnvironment
import okhttp3.Request
import w4.SdkUtils
import w4.SkipOffsets
import w4.sdkContext

/**
 * Vast processor implementation.
 *
 * @param adUnitId The ad unit id.
 * @param timeout The timeout for the VAST processor.
 * @param sasLibraryInfo The SAS library info.
 * @param vastManagerFactory A VastManager factory constructor method.
 * @param urlDownloaderLambda Downloader for the VAST url.
 */
internal class VastProcessorImpl(
    adUnitId: String?,
    private val timeout: Long,
    sasLibraryInfo: SasLibraryInfo = SdkEnvironment,
    private val vastManagerFactory: (vastMarkup: String, remoteLoggerManager: AdLoadReporter) -> VastManager = { vastMarkup, remoteLoggerManager: AdLoadReporter ->
        val siteId = SdkUtils.applicationContext()?.run { sdkContext.siteId }

        VastManagerImpl.Builder(vastMarkup)
            .setCacheEnabled(false)
            .setRemoteLogger(remoteLoggerManager)
            .setMacros {
                // The site id is read each time the factory runs and is null without an
                // application context.
                VastManagerImpl.withMacros(
                    siteId, "AcmeAds", sasLibraryInfo.sdkVersion,
                    adUnitId
                )
            }
            .build()
    },
    private val urlDownloaderLambda: suspend (url: String) -> String = { url ->
        OkHttpClientProvider.client().newCall(
            Request.Builder()
                .url(url)
                .build()
        ).awaitResponse()
    }
) : VastProcessor {

    companion object {
        /**
         * Packs the skip offset into one Int: a duration gives positive seconds and a percentage
         * gives its negation, so 25 percent gives -25 and 5 seconds gives 5. A missing, unknown or
         * -1 result gives null.
         */
        private fun parseSkipOffset(linearCreative: VastLinearCreative): Int? {
            linearCreative.skipOffset?.let { skipOffset ->
                when (SkipOffsets.parseType(skipOffset)) {
                    SkipOffsets.Type.DURATION -> {
                        val durationInSeconds = SkipOffsets.durationSeconds(skipOffset)
                        if (durationInSeconds > -1) return durationInSeconds
                    }
                    SkipOffsets.Type.PERCENTAGE -> {
                        val percent = SkipOffsets.percentage(skipOffset)
                        if (percent > -1) return -percent
                    }
                    else -> Unit // noop
                }
            }
            return null
        }

        fun mergeVastIntoAd(ad: Ad, vastAdInline: VastInline, usedVastMarkup: String): Ad? {
            // Only the first linear creative is used. Without it, a media file or a media URL, the
            // result is null and processAds drops the ad.
            val linearCreative = vastAdInline.linearCreatives.firstOrNull() ?: return null
            val mediaFile = linearCreative.mediaFile ?: return null
            val mediaUrl = mediaFile.url ?: return null

            var skipOffset = ad.skipOffset
            var skipOffsetType = ad.skipOffsetType
            // Only type 2 reads the offset from VAST: a parsed offset sets type 0, and none sets
            // type 1 with a null offset. Other types keep the ad's values.
            if (ad.skipOffsetType == 2) {
                // skip offset type 2: take the skip offset from the VAST linear creative
                skipOffset = parseSkipOffset(linearCreative)
                skipOffsetType = if (skipOffset != null) 0 else 1
            }

            // The ad's list entries come first and the VAST ones are appended, and scalars keep
            // the ad's value unless it is null. errorUrls and mediaUrl come only from VAST, and
            // empty click and error lists become null.
            return ad.copy( // whatever the adserver returned in the ad is priority
                impressionUrls = (ad.impressionUrls ?: emptyList()) + vastAdInline.impressionUrls,
                clickTrackingUrls = ((ad.clickTrackingUrls ?: emptyList()) + (linearCreative.clickTrackings ?: emptyList()))
                    .takeIf { it.isNotEmpty() },
                adId = ad.adId ?: linearCreative.id,
                viewabilityEvents = (ad.viewabilityEvents ?: emptyList()) + getViewabilityEvents2(vastAdInline),
                trackingEvents = (ad.trackingEvents ?: emptyList()) + getTrackingEvents(vastAdInline),
                adVerifications = (ad.adVerifications ?: emptyList()) + vastAdInline.adVerification,
                adSystem = ad.adSystem ?: linearCreative.adSystem,
                errorUrls = vastAdInline.errorUrls.takeIf { it.isNotEmpty() },
                width = ad.width ?: mediaFile.width.toInt(),
                height = ad.height ?: mediaFile.height.toInt(),
                mediaUrl = mediaUrl,
                skipOffset = skipOffset,
                skipOffsetType = skipOffsetType,
                vastXml = usedVastMarkup
            )
        }
    }

    // Output keeps input order. Ads without VAST pass through unchanged. Ads whose VAST fails to
    // load, fails to parse or has no media are logged and left out, so the result can be shorter.
    override suspend fun processAds(ads: List<Ad>, reporter: AdLoadReporter): List<Ad> {
        val resultAds = mutableListOf<Ad>()
        for (ad in ads) {
            if (ad.vastUrl.isNullOrBlank() && ad.vastXml.isNullOrBlank()) { // keep non-vastable ads unchanged
                resultAds.add(ad)
                continue
            }
            var usedVastMarkup: String = ""
            var vastManagerException: Exception? = null
            // One catch covers both download and parse, so either failure takes the same
            // log-and-skip path.
            val vastResult = try {
                usedVastMarkup =
                    when { // prefer xml over url if provided
                        // Reaching else means vastXml is blank, so the check above guarantees that
                        // vastUrl is a non-blank String.
                        !ad.vastXml.isNullOrBlank() -> ad.vastXml
                        else -> urlDownloaderLambda(ad.vastUrl as String)
                    }
                vastManagerFactory(usedVastMarkup, reporter).parse(timeout)
            } catch (exception: Exception) {
                vastManagerException = exception
                null
            }
            // A null result means either a caught exception or a parse that found no ad. The log
            // message tells the two apart.
            vastResult?.let { vastInline -> // null if no ad or error
                mergeVastIntoAd(ad, vastInline, usedVastMarkup)?.let {
                    resultAds.add(it)
                } ?: run {
                    Log.logger.error("SASVastProcessorImpl", "Could not find a valid media url in received VAST")
                }
            } ?: run {
                Log.logger.error(
                    "SASVastProcessorImpl",
                    vastManagerException?.message ?: "received VAST contains no ad"
                )
            }
        }
        return resultAds
    }
}
