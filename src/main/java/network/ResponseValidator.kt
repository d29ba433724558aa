/*
 * validate throws on every call, copying the status's code and mnemo and the first detail's
 * description. A null or empty details list gives a null errorBody.
 */
package network

import app.network.HttpException2
import com.talnora.ene.model.response.StatusEntity

/**
 * Turns a server status outside the success range into the HttpException2 that the repositories'
 * error handling reads: its code, its mnemo as message and the first detail as errorBody.
 */
object ResponseValidator {
    @Throws(HttpException2::class)
    fun validate(status: StatusEntity) {
        throw HttpException2(status.code, status.mnemo, status.details?.firstOrNull()?.description)
    }
}
