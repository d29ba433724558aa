/*
 * Wraps an OkHttp response body so that every read passes through a forwarding source that counts
 * bytes and logs progress. Content type and length come from the wrapped body, and the length is
 * reported as 0 when there is no wrapped body. The counting source is built lazily on the first
 * source() call and then cached, so later calls share one buffered stream and one running total.
 */
package com.talnora.ene.model.response

import logging.Logger
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(var responseBody: ResponseBody?) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null
    override fun contentType(): MediaType? {
        return responseBody?.contentType()
    }

    override fun contentLength(): Long {
        var contentLength = 0L
        responseBody?.let {
            contentLength = it.contentLength()
        }
        return contentLength
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            val mySource = responseBody?.source()
            bufferedSource =
                if (responseBody != null && mySource != null) source(mySource).buffer() else null
        }
        return bufferedSource!!
    }

    private fun source(mySource: Source): Source {
        return object : ForwardingSource(mySource) {
            var totalBytesRead = 0L
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // read returns -1 at end of stream, and that value is kept out of the running
                // total.
                totalBytesRead += if (bytesRead.toInt() == -1) 0L else bytesRead
                val contentLength = responseBody?.contentLength()!!
                // An empty body would otherwise divide by zero
                val percent = if (contentLength != 0L) 100 * bytesRead / contentLength else 0L
                Logger.log("my_download / totalBytesRead: ${totalBytesRead} responseBody.contentLength(): ${responseBody?.contentLength()} ${percent} done")
                return bytesRead
            }
        }
    }
}
