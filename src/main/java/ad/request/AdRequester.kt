/*
 * Runs one ad call. The factory builds a payload, by default an AdRequestPayload over this
 * requester's context, and the executor, by default HttpAdRequestExecutor, posts its URL and body.
 * The reporter is told of the start, the response and each timeout or error, and failures are
 * mapped to the app's exception types.
 */
package ad.request

import adcontext.AdLoadContext
import app.errors.ConfigException
import app.errors.NetworkException
import app.errors.QuotaException
import kotlinx.coroutines.TimeoutCancellationException
import remoteconfig.RemoteConfig
import reporting.AdLoadReporter

class AdRequester(
    private val contextInfo: AdLoadContext,
    private val adRequestExecutor: AdRequestExecutor = HttpAdRequestExecutor(),
    private val adRequestBuilderFactory: (
        AdRequestInfo,
        RemoteConfig
    ) -> AnalyticsService = { adRequestInfo, remoteConfig ->
        AdRequestPayload(adRequestInfo, contextInfo, remoteConfig)
    }
) : AdRequest {

    override suspend fun requestAd(
        adRequestInfo: AdRequestInfo,
        remoteConfig: RemoteConfig,
        reporter: AdLoadReporter
    ): String {
        val payload = adRequestBuilderFactory(adRequestInfo, remoteConfig)
        // The URL and body are built outside the try, so any exception here propagates unchanged
        // and is not reported.
        val adRequestUrl = payload.buildQueryString()
        val adRequestParams = payload.buildParams()

        try {
            reporter.onAdCallStart(adRequestInfo.adPlacement, adRequestUrl, adRequestParams)
            val ad = adRequestExecutor.postRequest(adRequestUrl, adRequestParams)
            // An empty body is still reported as a response, with isEmpty true, before it is
            // turned into a QuotaException.
            val isEmpty = ad.isEmpty()
            reporter.onAdCallResponse(ad, isEmpty)

            if (isEmpty) {
                throw QuotaException("The server did not return any ad.")
            }
            return ad
        } catch (exception: TimeoutCancellationException) {
            // Timeouts are caught first because TimeoutCancellationException is also an Exception
            // and would otherwise reach the generic branch below.
            reporter.onAdCallTimeout(exception)
            throw NetworkException("Timeout hit during ad call.")
        } catch (exception: QuotaException) {
            // Rethrown as it is, so the empty-response case is neither reported as an error nor
            // rewrapped.
            throw exception
        } catch (exception: Exception) {
            // Any other failure from the reporter or executor calls is reported, then rethrown as
            // ConfigException carrying only its message, with an empty string when the message is
            // null.
            reporter.onAdCallError(exception)
            throw ConfigException(exception.message ?: "")
        }
    }
}
