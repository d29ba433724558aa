package app.mail

import com.talnora.ene.model.ServerError

/**
 * data is untyped, so callers cast it. ERROR states carry their cause in error.
 */
data class Resource(
    val status: LoadState,
    val data: Any? = null,
    val error: Exception? = null
) {
    companion object {
        fun loading(): Resource {
            return Resource(LoadState.LOADING)
        }

        fun success(data: Any?): Resource {
            return Resource(LoadState.SUCCESS, data)
        }

        fun failure(error: Exception): Resource {
            return Resource(LoadState.ERROR, error = error)
        }

        /**
         * Wraps the server error so server and client failures share the single error field.
         */
        fun error(error: ServerError): Resource {
            return Resource(LoadState.ERROR, error = ServerErrorException(error))
        }
    }
}
