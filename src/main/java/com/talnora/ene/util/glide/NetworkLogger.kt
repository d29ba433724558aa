package com.talnora.ene.util.glide

import app.session.HttpLoggingInterceptor2.HttpLogger
import logging.Logger

class NetworkLogger : HttpLogger {
    /**
     * Sends every HTTP log line to the "network" logger tag.
     */
    override fun log(message: String) {
        Logger.tag("network").log(message)
    }
}
