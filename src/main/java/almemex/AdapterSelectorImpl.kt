/*
 * Picks the first ad in a list whose adapter class can be created and loaded, and returns that
 * adapter together with the ad and its BaseAd. Each ad in turn fills the load reporter, has its
 * adapter class loaded by name and checked against the wanted type, and is then loaded. A failing
 * ad is recorded and reported, and the loop moves on to the next ad. A coroutine timeout stops the
 * search at once. If no ad succeeds, a ParseException lists every recorded error.
 */
package almemex

import adcontext.AdContext
import android.content.Context
import app.errors.ConversionException
import app.errors.ParseException
import app.errors.SchemaException
import app.errors.StorageException
import app.errors.TimeoutException
import kotlinx.coroutines.TimeoutCancellationException
import logging.Log
import model.Ad
import model.AdLoadConfig
import model.AdLoadContext
import model.BaseAd
import remote.RemoteLogger
import reporting.AdLoadInfo
import reporting.AdLoadReporter
import request.AdRequest
import vast.VastErrorCode
import sas.vast.AdEventTracker
import sas.vast.VastErrorReporter

/**
 * Implementation of [AdapterSelector].
 *
 * @property context The context passed to the selected adapter when loading the ad.
 * @property vastErrorHandlerFactory Creates the tracker used to report VAST errors.
 */
internal class AdapterSelectorImpl(
    private val context: Context,
    private val vastErrorHandlerFactory: (RemoteLogger) -> AdEventTracker = {
        VastErrorReporter(it)
    },
) : AdapterSelector {
    // An empty ad list goes straight to the final ParseException, with no per-ad detail.
    override suspend fun selectAdapter(
        adapterType: Class<out BaseFragment>,
        ads: List<Ad>,
        loadReporter: AdLoadReporter,
        adContext: AdContext,
        adRequest: AdRequest,
        adLoadContext: AdLoadContext,
        loadConfig: AdLoadConfig,
    ): SelectedAdapterResult {
        // Holds insertion id and exception pairs in the order they happened, for the final error
        // messages; a null id prints as "unknown".
        val errors = mutableListOf<Pair<String?, Exception>>()
        // Created once per call and shared by the error callback and the timeout branch.
        val eventTracker = vastErrorHandlerFactory(loadReporter)

        val errorCallback: (Ad, Exception) -> Unit = { failedAd, error ->
            errors.add(Pair(failedAd.insertionId(), error))
            handleLoadError(
                adLoadReporter = loadReporter,
                exception = error,
                adEventTracker = eventTracker,
                ad = failedAd,
            )
        }

        for (ad in ads) {
            // The TimeoutCancellationException catch must stay ahead of the general Exception
            // catch, because that type is also an Exception and would otherwise be recorded while
            // the loop went on.
            try {
                // If this throws, the general catch handles the ad before any reporter field is
                // set for it.
                val baseAd = BaseAd.fromAd(ad)

                // The reporter fields are overwritten for each ad, and extra info is cleared, so
                // that reports describe the ad being tried rather than the one before it.
                loadReporter.setNetworkId(ad.networkId())
                loadReporter.setCreativeId(ad.creativeId())
                loadReporter.setAdapterClassName(ad.adapterClassName())
                // A missing priority is passed to getPriority as -1.
                loadReporter.setPriority(AdLoadInfo.AdPriorities.getPriority(ad.priority() ?: -1))
                loadReporter.setExtraInfo(null)

                // A class that cannot be found throws ClassNotFoundException, which is turned into
                // a descriptive error below.
                val adapterClass = Class.forName(ad.adapterClassName())
                if (adapterType.isAssignableFrom(adapterClass)) {
                    // Safe to cast as we know that adapterClass is a subclass of adapterType
                    @Suppress("UNCHECKED_CAST")
                    val suitableAdapter = adapterClass.getDeclaredConstructor().newInstance() as BaseFragment
                    // Load time is logged only when loadAd returns; a throwing load logs nothing
                    // here.
                    val startTime = System.currentTimeMillis()
                    suitableAdapter.loadAd(
                        context,
                        ad,
                        loadReporter,
                        adContext,
                        adRequest,
                        adLoadContext,
                        loadConfig,
                    )
                    val loadTime = System.currentTimeMillis() - startTime
                    Log.logger.debug(TAG, "LoadAd for adapter ${ad.adapterClassName()} took $loadTime ms")
                    return SelectedAdapterResult(
                        selectedAdapter = suitableAdapter,
                        selectedAd = ad,
                        selectedBaseAd = baseAd,
                    )
                } else {
                    // The general catch below catches this throw, so a wrong adapter type is
                    // recorded and the next ad is tried.
                    throw TimeoutException(
                        "A $adapterClass was received but a subclass " +
                            "of $adapterType was expected.",
                    )
                }
            } catch (e: TimeoutCancellationException) {
                // A timeout ends the selection: no further ad is tried.
                Log.logger.debug(TAG, e.toString())
                loadReporter.reportTimeout(e)
                // A VAST timeout error is tracked only when the ad has an error URL.
                ad.vastErrorUrl()?.let { errorUrl ->
                    eventTracker.trackError(
                        errorCode = VastErrorCode.VAST_LINEAR_ERROR_MEDIA_FETCH_TIMEOUT,
                        macros = ad.vastMacros(),
                        trackingUrl = errorUrl,
                    )
                }
                Log.logger.debug(
                    TAG,
                    "Timeout hit while loading ad whose insertion id is ${ad.insertionId()}",
                )
                // The message includes the errors from earlier ads so they are not lost when the
                // search ends early.
                throw StorageException(
                    "Timeout hit while loading ad whose insertion id is ${ad.insertionId()}" +
                        if (errors.isNotEmpty()) {
                            "\nPreviously encountered error per ad:\n" +
                                errors.joinToString(separator = "") {
                                    "- insertion id ${it.first ?: "unknown"}: ${it.second}\n"
                                }
                        } else {
                            ""
                        },
                )
            } catch (e: ClassNotFoundException) {
                errorCallback.invoke(
                    ad,
                    TimeoutException(
                        "The ad whose insertion id is ${ad.insertionId()} wants to use the adapter class " +
                            "'${ad.adapterClassName()}', but this class can not be found. " +
                            "Please be sure your SDK is up-to-date.",
                    ),
                )
            } catch (e: Exception) {
                errorCallback.invoke(ad, e)
            }
        }

        // Reached only when every ad has failed, or when the list is empty.
        throw ParseException(
            "No valid adapter could be found to successfully load and render an ad" +
                if (errors.isNotEmpty()) {
                    "\nDetailed error per ad:\n" +
                        errors.joinToString(separator = "") { "- insertion id ${it.first ?: "unknown"}: ${it.second}\n" }
                } else {
                    ""
                },
        )
    }

    companion object {
        private const val TAG = "SASAdAdapterSelectorImpl"

        /**
         * Sends a SchemaException to reportSchemaError and any other exception except
         * ConversionException to reportLoadError. A ConversionException reaches no reporter
         * method, but it still gets VAST tracking.
         */
        private fun handleLoadError(
            adLoadReporter: AdLoadReporter,
            exception: Exception,
            adEventTracker: AdEventTracker,
            ad: Ad,
        ) {
            Log.logger.debug(TAG, exception.toString())
            if (exception is SchemaException) {
                adLoadReporter.reportSchemaError(exception)
            } else if (exception !is ConversionException) {
                adLoadReporter.reportLoadError(exception)
            }

            // The general VAST error is tracked for every exception type, as long as the ad has an
            // error URL.
            ad.vastErrorUrl()?.let { errorUrl ->
                adEventTracker.trackError(
                    errorCode = VastErrorCode.VAST_LINEAR_ERROR_GENERAL,
                    macros = ad.vastMacros(),
                    trackingUrl = errorUrl,
                )
            }
        }
    }
}
