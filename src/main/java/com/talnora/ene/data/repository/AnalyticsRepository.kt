/*
 * Sends one ad analytics event per call for the given format and waits for no result.
 * sendAdAnalytics runs its block only through runIfOnline. It then moves the work to the networkIO
 * executor. There, executeSendAdAnalytics builds a request body from the format index and the
 * access token and sends it through collectDsmgt. The response is ignored and every exception is
 * caught and logged. The localCache argument is only passed on to BaseRepository.
 */
package com.talnora.ene.data.repository

import logging.Logger
import app.cache.LocalCache
import app.mail.runIfOnline
import app.remote.DsmgtApi
import app.session2.SessionPreferences
import android.content.Context
import com.talnora.ene.model.adanalytics.AdAnalyticsFormat
import com.talnora.ene.model.adanalytics.AdAnalyticsRequestBody
import app.executors.AppExecutors

class AnalyticsRepository(private val context: Context, private val appExecutors: AppExecutors,
                          private val sharedPreferencesHelper: SessionPreferences, private val analyticsApi: DsmgtApi,
                          localCache: LocalCache
) : BaseRepository(context, appExecutors, localCache, sharedPreferencesHelper) {

    private fun executeSendAdAnalytics(format: AdAnalyticsFormat) {
        try {
            Logger.d("AnalyticsRepository => executeSendAdAnalytics() : Send of ad analytics - $format")
            val body = AdAnalyticsRequestBody(format.index, sharedPreferencesHelper.accessToken)
            // The result of execute() is discarded, so a failed status from the server is treated
            // like success here.
            analyticsApi.collectDsmgt(body.action, body.format, body.support, body.tok).execute()
            Logger.i("AnalyticsRepository => executeSendAdAnalytics() : Finish")
        } catch (e: Exception) {
            Logger.i("AnalyticsRepository => executeSendAdAnalytics() : Failed")
        }
    }

    fun sendAdAnalytics(format: AdAnalyticsFormat) {
        context.runIfOnline {
            appExecutors.networkIO().execute {
                executeSendAdAnalytics(format)
            }
        }
    }

}
