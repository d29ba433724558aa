package mailserver

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okio.buffer
import okio.source

/**
 * Stand-in for the mail backend, which can't be had here (not the product's server): a small HTTP
 * server on a free localhost port, written from the app's Retrofit interfaces (app.remote.*,
 * notification.NotificationApi) and response models. It keeps its mailboxes in memory and does the
 * work of each call on them. Sign-in is a plain stand-in: a held account and its password give a
 * session (access token, ticket, cookies) that the later calls must carry. Point the app at it with
 * the system property app.remote.ApiHost.PROPERTY set to [url].
 */
class MailServer(vararg boxes: Mailbox = arrayOf(Mailbox.sample())) {

    val mailboxes = boxes.associateBy { it.email }
    private val sessions = ConcurrentHashMap<String, Session>()
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    private class Session(val box: Mailbox, val tgt: String)

    private class Reply(val code: Int, val body: ByteArray, val type: String = "application/json",
                        val headers: List<Pair<String, String>> = emptyList())

    fun start(): MailServer = apply {
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
    }

    fun stop() = http.stop(0)

    /** How many sessions are open. */
    val openSessions: Int get() = sessions.size

    /** Ends every open session, as the backend does when they time out. */
    fun expireSessions() = sessions.clear()

    private fun answer(exchange: HttpExchange) {
        val reply = try {
            route(read(exchange))
        } catch (e: Exception) {
            fail(500, "SERVER_ERROR")
        }
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
    }

    private fun read(exchange: HttpExchange): Request {
        var input = exchange.requestBody
        if (exchange.requestHeaders.getFirst("Content-Encoding") == "gzip") input = GZIPInputStream(input)
        val bytes = input.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val params = LinkedHashMap<String, MutableList<String>>()
        val files = ArrayList<Attachment>()
        fun form(text: String) = text.split("&").filter { it.isNotEmpty() }.forEach {
            params.getOrPut(decode(it.substringBefore("="))) { ArrayList() } += decode(it.substringAfter("=", ""))
        }
        form(exchange.requestURI.rawQuery.orEmpty())
        var text = ""
        if (type.startsWith("multipart/")) {
            // Read through a small buffer: the reader looks for the boundary in all that is buffered.
            val reader = MultipartReader(bytes.inputStream().source().buffer(), type.toMediaType().parameter("boundary")!!)
            var fileName: String? = null
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty()
                val body = part.body.readByteArray()
                when {
                    disposition.contains("filename=") -> files += Attachment(fileName
                        ?: Regex("filename=\"([^\"]*)\"").find(disposition)!!.groupValues[1],
                        part.headers["Content-Type"] ?: "application/octet-stream", body)
                    name == "FILENAME" -> fileName = String(body)
                    name == "params" -> form(String(body))
                    else -> params.getOrPut(name) { ArrayList() } += String(body)
                }
            }
        } else if (type.startsWith("application/json")) {
            text = String(bytes)
        } else {
            form(String(bytes))
        }
        var path = exchange.requestURI.path.removePrefix("/")
        PREFIXES.firstOrNull { path.startsWith(it) }?.let { path = path.removePrefix(it) }
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        return Request(path, exchange.requestMethod, params, files, text, bearer)
    }

    private fun route(r: Request): Reply {
        when (r.path) {
            "auth/login" -> return login(r)
            "auth/terms" -> return acceptTerms(r)
            "auth/logout" -> {
                sessions.values.removeIf { it.tgt == r.param("tgt") }
                return ok(emptyMap<String, Any>())
            }
        }
        // A mailbox that has not moved yet registers its device without a session.
        val box = (if (r.path == "notification/register.json" && r.param("migrated") == "false") mailboxes[r.param("email")]
        else r.token?.let { sessions[it] }?.box)
            ?: return Reply(401, json(mapOf("response" to mapOf("status" to status(401, "UNAUTHORIZED")))))
        val answer = synchronized(box) { MailCalls(box, url).call(r) }
        return when {
            answer == null -> Reply(404, ByteArray(0))
            answer.type != null -> Reply(200, answer.body as ByteArray, answer.type)
            answer.code == 0 -> Reply(200, json(answer.body!!))
            answer.code == 100 -> ok(answer.body as Map<*, *>)
            else -> fail(answer.code, answer.body as String)
        }
    }

    private fun login(r: Request): Reply {
        val box = mailboxes[r.param("login")]
        if (box == null || box.password != r.param("password")) return fail(400, "BAD_CREDENTIALS")
        if (box.refusal.isNotEmpty()) return fail(403, box.refusal, mapOf("termsToken" to "terms-${box.email}"))
        val token = UUID.randomUUID().toString()
        val tgt = "TGT-" + UUID.randomUUID()
        sessions[token] = Session(box, tgt)
        return Reply(200, json(mapOf("response" to mapOf("status" to status(100, "OK"), "tgt" to tgt,
            "accessToken" to token))), headers = listOf(
            "Set-Cookie" to "authent=${UUID.randomUUID()}; Path=/",
            "Set-Cookie" to "JSESSIONID=${UUID.randomUUID()}; Path=/"))
    }

    /** The terms token that a TERMS_VALIDATION refusal gave: accepting them lets the sign-in through. */
    private fun acceptTerms(r: Request): Reply {
        val box = mailboxes.values.firstOrNull { it.refusal == "TERMS_VALIDATION" && "terms-${it.email}" == r.param("termsToken") }
            ?: return fail(400, "BAD_TOKEN")
        box.refusal = ""
        return ok(emptyMap<String, Any>())
    }

    private fun ok(body: Map<*, *>) =
        Reply(200, json(mapOf("response" to body + ("status" to status(100, "OK")))))

    private fun fail(code: Int, mnemo: String, extra: Map<String, Any> = emptyMap()) =
        Reply(200, json(mapOf("response" to extra + ("status" to status(code, mnemo)))))

    private fun status(code: Int, mnemo: String) = mapOf("code" to code, "mnemo" to mnemo)

    private fun json(body: Any) = json.toJson(body).toByteArray()

    private fun decode(text: String) = URLDecoder.decode(text, "UTF-8")

    companion object {
        private val PREFIXES = listOf("webmail/xml/", "webmail/drive/", "webmail/")
    }
}

/** A call as the server read it: query, form and multipart fields by name, the files sent. */
class Request(val path: String, val method: String, val params: Map<String, List<String>>,
              val files: List<Attachment>, val text: String, val bearer: String?) {
    fun param(name: String) = params[name]?.firstOrNull()
    fun list(name: String) = params[name].orEmpty()
    val token get() = param("tok")?.takeIf { it.isNotEmpty() } ?: bearer
}
