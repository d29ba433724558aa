/*
 * Posts the params as a single multipart form field, "jsonMessage", that holds their JSON text. It
 * sends them with a client that follows redirects and suspends in awaitResponse until the response
 * body text arrives.
 */
package ad.request

import network.HttpClientFactory
import okhttp3.MultipartBody
import okhttp3.Request
import org.json.JSONObject

class HttpAdRequestExecutor : AdRequestExecutor {
    private val client = HttpClientFactory.createClient(followRedirects = true)
    override suspend fun postRequest(url: String, params: Map<String, Any>): String {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val jsonMessage = JSONObject(params).toString()
        val formBody = builder.addFormDataPart("jsonMessage", jsonMessage).build()

        val request = Request.Builder()
            .url(url)
            .post(formBody)
            .build()

        return client.newCall(request).awaitResponse()
    }
}
