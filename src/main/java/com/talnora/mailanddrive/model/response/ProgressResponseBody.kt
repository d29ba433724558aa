/*
 * Wraps an OkHttp response body so each read through its source is counted and logged as download
 * progress, while the length and media type come straight from the wrapped body. The counting
 * source is created on the first source() call and cached, so later calls share one stream and one
 * running total.
 */
package com.talnora.mailanddrive.model.response

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer
import qi.Logger

class ProgressResponseBody(var responseBody:ResponseBody?): ResponseBody(){

    private var bufferedSource:BufferedSource?=null

    override fun contentLength(): Long {
       // A null wrapped body reports a length of 0.
       return  responseBody?.contentLength() ?: 0
    }

    override fun contentType(): MediaType? {
        return responseBody?.contentType()
    }

    override fun source(): BufferedSource {
        if(bufferedSource == null){
            bufferedSource = responseBody?.source()?.let { source(it).buffer() }
        }
        // With a null wrapped body nothing is cached, so the !! throws.
        return bufferedSource!!
    }

    private fun source(mySource:Source):Source{

        return  object: ForwardingSource(mySource){
            var totalBytesRead: Long = 0
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // A read of -1 marks the end of the stream and adds nothing; for example, reads of
                // 8192 and then -1 leave the total at 8192.
                totalBytesRead += if (bytesRead.toInt() != -1) bytesRead else 0
                // an empty body has a content length of 0, so the percentage is only computed otherwise
                Logger.log("my_download / totalBytesRead: $totalBytesRead responseBody.contentLength(): ${responseBody?.contentLength()} ${responseBody?.contentLength()!!.let { if (it != 0L) (100 * bytesRead) / it else 0L }} done")
                return bytesRead
            }

        }
    }
}
