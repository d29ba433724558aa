/*
 * Turns a no-argument callback into an error report that carries the NO_NETWORK response code as a
 * ServerError.
 */
package com.talnora.mailanddrive.data.repository

import com.talnora.mailanddrive.model.ServerError
import com.talnora.mailanddrive.model.response.HTTPResponseCode

private class NoNetworkErrorCallback(private val error: (ServerError) -> Unit) : () -> Unit {
    override operator fun invoke() {
        error(ServerError(HTTPResponseCode.NO_NETWORK.code))
    }
}
