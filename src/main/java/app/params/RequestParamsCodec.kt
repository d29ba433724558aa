/*
 * decode reads a form body from an interceptor chain into an ordered map. encode turns such a map
 * back into a form string, so an interceptor can change fields and then rebuild the body.
 */
package app.params

import java.net.URLDecoder
import java.net.URLEncoder
import okhttp3.Interceptor
import okio.Buffer

/**
 * Reads and writes the form parameters of a request body. A name sent more than once (a list such
 * as "messageIds[]") maps to a List<String>, any other to a String.
 */
object RequestParamsCodec {

    fun decode(chain: Interceptor.Chain): MutableMap<String, Any> {
        val params = LinkedHashMap<String, Any>()
        // A request without a body gives an empty map.
        val body = chain.request().body ?: return params
        val buffer = Buffer()
        body.writeTo(buffer)
        // Example: "a=1&ids%5B%5D=2&ids%5B%5D=3" gives {a=1, ids[]=[2, 3]}. An empty body yields
        // no pairs.
        buffer.readUtf8().split("&").filter { it.isNotEmpty() }.forEach { pair ->
            val name = URLDecoder.decode(pair.substringBefore("="), "UTF-8")
            // A pair without "=" gets an empty value.
            val value = URLDecoder.decode(pair.substringAfter("=", ""), "UTF-8")
            params[name] = when (val old = params[name]) {
                null -> value
                is List<*> -> old + value
                else -> listOf(old, value)
            }
        }
        return params
    }

    /**
     * Each list element becomes its own name=value pair, so repeated names survive a decode
     * followed by an encode. Values that are not lists go through toString.
     */
    fun encode(params: Map<String, Any>): String =
        params.flatMap { (name, value) ->
            (value as? List<*> ?: listOf(value)).map { "${enc(name)}=${enc(it.toString())}" }
        }.joinToString("&")

    private fun enc(text: String) = URLEncoder.encode(text, "UTF-8")
}
