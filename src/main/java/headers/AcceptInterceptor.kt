/*
 * The check looks only at whether the header is present, whatever its value; the added header goes
 * on a copy of the request, and the original stays untouched.
 */
package headers

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Asks for JSON answers, unless the request already names what it accepts.
 */
class AcceptInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Accept") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Accept", "application/json").build())
    }
}
