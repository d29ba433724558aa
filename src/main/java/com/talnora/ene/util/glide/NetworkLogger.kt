/*
 * Forwards OkHttp log lines to Logger at debug level under the network tag.
 */
package com.talnora.ene.util.glide

import okhttp3.logging.HttpLoggingInterceptor
import logging.Logger

class NetworkLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger.tag("network").debug(message)
    }
}
