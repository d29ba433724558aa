/*
 * Sends an ad analytics event without waiting for it: sendAdAnalytics posts through ThreadUtils
 * with the context, and that work queues the blocking request on the network executor. The request
 * is built from the format's index and the stored token, and its response is never inspected.
 */
package com.talnora.mailanddrive.data.repository

import android.content.Context
import com.talnora.mailanddrive.model.adanalytics.AdAnalyticsFormat
import com.talnora.mailanddrive.model.adanalytics.AdAnalyticsRequestBody
import ed.AppExecutors
import me.AnalyticsApi
import qi.Logger
import te.SharedPreferencesHelper
import ue.ThreadUtils
import zd.LocalCache

class AnalyticsRepository(
    private val context: Context,
    private val appExecutors: AppExecutors,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val analyticsApi: AnalyticsApi,
    localCache: LocalCache
) : BaseRepository(
    context,
    appExecutors,
    localCache,
    sharedPreferencesHelper
) {

    /**
     * Any exception is swallowed after one info log, so callers never learn whether the send
     * succeeded.
     */
    private fun executeSendAdAnalytics(format: AdAnalyticsFormat) {
        try {
            Logger.debug("AnalyticsRepository => executeSendAdAnalytics() : Send of ad analytics - $format")

            // Prepare data
            val data = AdAnalyticsRequestBody(
                format = format.index,
                token = sharedPreferencesHelper.token
            )

            // Execute request
            analyticsApi.sendAnalytics(
                action = data.action,
                format = data.format,
                support = data.support,
                token = data.token
            ).execute()

            // Logged whenever execute returns, whatever status the server sent back.
            Logger.info("AnalyticsRepository => executeSendAdAnalytics() : Finish")
        } catch (e: Exception) {
            Logger.info("AnalyticsRepository => executeSendAdAnalytics() : Failed")
        }
    }

    /**
     * Returns at once; the send runs only after both hand-offs, first ThreadUtils.post and then
     * the network executor.
     */
    fun sendAdAnalytics(format: AdAnalyticsFormat) {
        ThreadUtils.post(context) {
            appExecutors.networkIO().execute {
                executeSendAdAnalytics(format)
            }
        }
    }
}
