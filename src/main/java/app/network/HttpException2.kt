/*
 * An exception whose extra properties expose the status and the cause under other names.
 */
package app.network

import java.io.IOException

/**
 * A failed call: the HTTP status or the server's status code, its mnemo as message and the first
 * detail's description as errorBody. An IOException, so OkHttp hands it to the caller of the call.
 */
class HttpException2(
    val code: Int,
    override val message: String = "",
    val errorBody: String? = null,
    cause: Throwable? = null
) : IOException(message, cause) {

    /**
     * Gives the same value as code.
     */
    val statusCode: Int
        get() = code

    /**
     * Returns the cause that was passed to the constructor.
     */
    val throwable: Throwable?
        get() = cause
}
