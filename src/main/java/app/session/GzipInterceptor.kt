/*
 * Wraps a request's body in one that gzip-compresses it while it is written, and sets the
 * Content-Encoding header to gzip.
 */
package app.session

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * Compresses request bodies with gzip and says so in Content-Encoding. Requests without a body, or
 * already encoded, go as they are.
 */
class GzipInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        // A Content-Encoding header of any value skips compression, so a body is never encoded
        // twice.
        if (body == null || request.header("Content-Encoding") != null) return chain.proceed(request)
        val gzipped = object : RequestBody() {
            override fun contentType(): MediaType? = body.contentType()

            // The compressed length is not known in advance.
            override fun contentLength(): Long = -1

            override fun writeTo(sink: BufferedSink) {
                // Closing the gzip sink through use writes the gzip trailer. The original body is
                // read and compressed again on every writeTo call.
                GzipSink(sink).buffer().use { body.writeTo(it) }
            }
        }
        return chain.proceed(
            request.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(request.method, gzipped)
                .build()
        )
    }
}
