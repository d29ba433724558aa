package ad.request

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Suspends until the enqueued call finishes. Returns the body text, or an empty string when the
 * response has no body. Rethrows the IOException passed to onFailure or met reading the body.
 */
internal suspend fun Call.awaitResponse(): String {
    var responseBody = ""
    var error: IOException? = null
    // Wakes the suspended caller once the callback has stored its result. Its one slot lets the
    // callback send even when the caller no longer waits.
    val completion = Channel<Unit>(1)
    FirebasePerfOkHttpClient.enqueue(this@awaitResponse, object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            runBlocking {
                error = e
                completion.send(Unit)
            }
        }

        override fun onResponse(call: Call, response: Response) {
            runBlocking {
                response.use {
                    try {
                        it.body?.let { body -> responseBody = body.string() }
                    } catch (e: IOException) {
                        error = e
                    }
                    completion.send(Unit)
                }
            }
        }
    })
    try {
        completion.receive()
    } catch (e: CancellationException) {
        // A caller that stops waiting cancels the call too.
        cancel()
        throw e
    }
    error?.let { throw it }
    return responseBody
}
