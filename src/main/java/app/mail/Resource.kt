/*
 * Holds the state of a load together with optional data and an optional exception. The companion
 * factories fill only the fields that belong to each state.
 */
package app.mail

import com.talnora.ene.model.ServerError

/**
 * ERROR states carry their cause in error.
 */
data class Resource<out T>(
    val status: LoadState,
    val data: T? = null,
    val error: Exception? = null
) {
    companion object {
        fun <T> loading(): Resource<T> {
            return Resource(LoadState.LOADING)
        }

        fun <T> success(data: T?): Resource<T> {
            return Resource(LoadState.SUCCESS, data)
        }

        fun <T> failure(error: Exception): Resource<T> {
            return Resource(LoadState.ERROR, error = error)
        }

        /**
         * Wraps the ServerError so that both failure factories expose their cause through the same
         * error field.
         */
        fun <T> error(error: ServerError): Resource<T> {
            return Resource(LoadState.ERROR, error = ServerErrorException(error))
        }
    }
}
