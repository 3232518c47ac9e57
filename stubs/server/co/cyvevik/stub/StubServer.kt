// Stands in for the app's backend (the HTTP API that NeloApi calls): a small server on this
// machine's loopback address that keeps users and sessions in memory and answers each call from
// them. Tests start it through co.cyvevik.testing.StubServerRule; main() starts it on a port.
package co.cyvevik.stub

import co.cyvevik.core.network.NetworkModule
import co.cyvevik.lib.networkingmodels.AuthAction
import co.cyvevik.lib.networkingmodels.ErrorDetails
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.lang.reflect.Type
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class StubServer(port: Int = 0, val store: StubStore = StubStore()) {

    /** The app's own JSON, so both sides read and write the same. */
    val moshi: Moshi = NetworkModule.buildMoshi()
    private val router = StubRouter().also { router -> AREAS.forEach { it.register(router) } }
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The base URL to point the app at (NetworkModule.BASE_URL_PROPERTY). */
    val url: String get() = "http://${InetAddress.getLoopbackAddress().hostName}:${http.address.port}/"

    fun start(): StubServer {
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    private fun answer(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.path
            val (handler, params) = router.find(exchange.requestMethod, path)
                ?: throw StubError(404, ErrorDetails("No call ${exchange.requestMethod} $path", 404))
            val body = exchange.requestBody.readBytes()
            handler(StubCall(exchange.requestHeaders, params, queryOf(exchange.requestURI.rawQuery), body, store, moshi))
        } catch (e: StubError) {
            StubReply(e.status, e.body, e.body.javaClass)
        } catch (e: Exception) {
            e.printStackTrace()
            StubReply(500, ErrorDetails(e.toString(), 500), ErrorDetails::class.java)
        }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1)
            return
        }
        val bytes = moshi.adapter<Any>(reply.type).toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun queryOf(raw: String?): Map<String, String> = raw.orEmpty().split('&')
        .filter { it.isNotEmpty() }
        .associate { pair ->
            val (name, value) = (pair.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}

/** One area's calls. Each area is an object in its own file, listed in [AREAS]. */
interface StubRoutes {
    fun register(router: StubRouter)
}

typealias StubHandler = (StubCall) -> StubReply

/** Calls by verb and path; `{name}` in a path matches one segment, read as call.pathParams["name"]. */
class StubRouter {
    private class Route(val method: String, val segments: List<String>, val handler: StubHandler)

    private val routes = mutableListOf<Route>()

    fun get(path: String, handler: StubHandler) = add("GET", path, handler)
    fun post(path: String, handler: StubHandler) = add("POST", path, handler)
    fun put(path: String, handler: StubHandler) = add("PUT", path, handler)
    fun delete(path: String, handler: StubHandler) = add("DELETE", path, handler)

    private fun add(method: String, path: String, handler: StubHandler) {
        routes += Route(method, segmentsOf(path), handler)
    }

    fun find(method: String, path: String): Pair<StubHandler, Map<String, String>>? {
        val segments = segmentsOf(path)
        for (route in routes) {
            if (route.method != method || route.segments.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            val matches = route.segments.zip(segments).all { (pattern, segment) ->
                if (pattern.startsWith("{")) {
                    params[pattern.trim('{', '}')] = URLDecoder.decode(segment, "UTF-8")
                    true
                } else {
                    pattern == segment
                }
            }
            if (matches) return route.handler to params
        }
        return null
    }

    private fun segmentsOf(path: String) = path.trim('/').split('/')
}

/** One request: its caller (by bearer token), path and query values, and JSON or multipart body. */
class StubCall(
    val headers: Headers,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    private val bodyBytes: ByteArray,
    val store: StubStore,
    val moshi: Moshi
) {
    val token: String? = headers.getFirst("Authorization")?.removePrefix("Bearer ")
    private val bodyText get() = bodyBytes.toString(Charsets.UTF_8)

    /** The signed-in user; a missing or unknown token answers 401. */
    fun user(): StubUser = store.userForToken(token)
        ?: throw StubError(401, ErrorDetails("Your session has ended. Sign in again.", 401))

    /** The sign-in step the bearer token is for (see StubStep); any other token answers 401. */
    fun step(action: AuthAction): StubStep = store.stepForToken(token)?.takeIf { it.action == action }
        ?: throw StubError(401, ErrorDetails("This step has expired. Verify your phone number again.", 401))

    /** The request body (or another JSON [text], e.g. a part's) as [type]; JSON that does not parse answers 400. */
    fun <T : Any> body(type: Class<T>, text: String = bodyText): T = try {
        moshi.adapter(type).fromJson(text) ?: throw JsonDataException("empty body")
    } catch (e: IOException) {
        throw StubError(400, ErrorDetails(e.message, 400))
    } catch (e: JsonDataException) {
        throw StubError(400, ErrorDetails(e.message, 400))
    }

    inline fun <reified T : Any> body(): T = body(T::class.java)

    /** The parts of a multipart/form-data body; any other body answers 400. */
    fun parts(): List<StubPart> {
        val boundary = headers.getFirst("Content-Type").orEmpty().substringAfter("boundary=", "")
            .substringBefore(';').trim('"')
        if (boundary.isEmpty()) throw StubError(400, ErrorDetails("Expected a multipart body", 400))
        // Each part opens with CRLF--boundary; the last delimiter ends in "--". Latin-1 keeps one char per byte.
        val body = "\r\n".toByteArray() + bodyBytes
        val text = String(body, Charsets.ISO_8859_1)
        val delimiter = "\r\n--$boundary"
        val parts = mutableListOf<StubPart>()
        var start = text.indexOf(delimiter)
        while (start >= 0) {
            val headersStart = start + delimiter.length
            val end = text.indexOf(delimiter, headersStart)
            val headersEnd = text.indexOf("\r\n\r\n", headersStart)
            if (end < 0 || headersEnd < 0 || headersEnd > end) break
            val disposition = text.substring(headersStart, headersEnd).lines()
                .firstOrNull { it.startsWith("Content-Disposition", ignoreCase = true) }.orEmpty()
            fun param(name: String) = Regex("""\b$name="([^"]*)"""").find(disposition)?.groupValues?.get(1)
            parts += StubPart(param("name").orEmpty(), param("filename"), body.copyOfRange(headersEnd + 4, end))
            start = end
        }
        return parts
    }
}

/** One part of a multipart body: its form name, its file name when it is a file, its bytes. */
class StubPart(val name: String, val filename: String?, val bytes: ByteArray) {
    val text: String get() = bytes.toString(Charsets.UTF_8)
}

class StubReply(val status: Int, val body: Any?, val type: Type)

inline fun <reified T : Any> ok(body: T, status: Int = 200) = StubReply(status, body, T::class.java)

fun noContent() = StubReply(204, null, Unit::class.java)

/** Ends a call with [status] and an error body such as ErrorDetails or BootstrapError. */
class StubError(val status: Int, val body: Any) : RuntimeException("$status $body")

/** Ends a call with [status] and an ErrorDetails carrying [message]. */
fun refuse(status: Int, message: String): Nothing = throw StubError(status, ErrorDetails(message, status))

/** Starts the stand-in on the given port (default 8080) with one signed-in user, for manual runs. */
fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 8080).start()
    val token = server.store.seedSession(StubUser())
    println("Backend stand-in at ${server.url}; session token of a seeded user: $token")
}
