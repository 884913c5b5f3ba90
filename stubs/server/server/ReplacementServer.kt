/*
 * Stand-in for the app's backend servers: a small working replacement on 127.0.0.1 that answers every
 * host the code names (see the README: the `guaziskits.server` setting points them all here).
 *
 * Tests use `ReplacementServer.shared`: started once per class loader (a Robolectric sandbox) on a free
 * port, with the setting set, since the app registers its hosts once per process; its state lasts
 * across tests. A start program does the same, or runs `main`. Endpoints are registered per
 * path by modules: each area adds its endpoints in its own file, as a class taking the server, and
 * names it in MODULES below; a test reaches a module's state with `server.module<AppServer>()`.
 */
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/** One request as the endpoints see it: query parameters, and the body as text or JSON. */
class Call(val method: String, val path: String, val query: Map<String, String>, val headers: Headers, val body: ByteArray) {
    val text: String get() = String(body, Charsets.UTF_8)
    val json: JsonObject by lazy { runCatching { JsonParser.parseString(text).asJsonObject }.getOrNull() ?: JsonObject() }

    /** A value from the JSON body (the request's own fields) or, failing that, from the query (the common ones). */
    fun param(name: String): String? =
        json.get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: query[name]

    fun int(name: String, default: Int = 0): Int = param(name)?.toDoubleOrNull()?.toInt() ?: default
    fun long(name: String, default: Long = 0): Long = param(name)?.toDoubleOrNull()?.toLong() ?: default
}

class Reply(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

class ReplacementServer private constructor(private val http: HttpServer) {
    private val routes = ConcurrentHashMap<String, (Call) -> Reply>()
    val modules: List<Any>

    /** Every call received, oldest first, for tests to look at (and iterate while calls arrive). */
    val calls: MutableList<Call> = java.util.concurrent.CopyOnWriteArrayList()

    val url: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/") { exchange -> serve(exchange) }
        modules = MODULES.map { it(this) }
    }

    fun route(path: String, handler: (Call) -> Reply) {
        routes[path] = handler
    }

    /** The endpoint now registered for [path], for a test that swaps it for a while. */
    fun handler(path: String): ((Call) -> Reply)? = routes[path]

    inline fun <reified T> module(): T = modules.first { it is T } as T

    fun stop() = http.stop(0)

    private fun serve(exchange: HttpExchange) {
        exchange.use {
            val uri = exchange.requestURI
            val call = Call(exchange.requestMethod, uri.path, query(uri.rawQuery), exchange.requestHeaders, exchange.requestBody.readBytes())
            calls.add(call)
            val handler = routes[uri.path.trimEnd('/').ifEmpty { "/" }]
            val reply = try {
                handler?.invoke(call) ?: Reply(404, "no endpoint ${uri.path}".toByteArray())
            } catch (e: Exception) {
                Reply(500, (e.message ?: e.toString()).toByteArray())
            }
            exchange.responseHeaders.add("Content-Type", reply.type)
            exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
            exchange.responseBody.write(reply.body)
        }
    }

    /** A URL's raw query as decoded parameters. */
    fun query(raw: String?): Map<String, String> {
        val query = LinkedHashMap<String, String>()
        raw?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val pair = it.split('=', limit = 2)
            query[decode(pair[0])] = decode(pair.getOrElse(1) { "" })
        }
        return query
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    companion object {
        /** The setting RetrofitManager and the other host registrations read. */
        const val SETTING = "guaziskits.server"

        /** Each area's endpoints; add yours here. */
        val MODULES: List<(ReplacementServer) -> Any> =
            listOf(::AppServer, ::AdRewardNotice, ::TrackerLogServer, ::ApmServer, ::MediaServer, ::PushServer)

        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

        fun start(port: Int = 0): ReplacementServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "replacement-server").apply { isDaemon = true } }
            return ReplacementServer(http).also { http.start() }
        }

        val shared: ReplacementServer by lazy { startLocal() }

        /** Starts on a free port and points every host of the app at it. */
        fun startLocal(): ReplacementServer = start().also { System.setProperty(SETTING, it.url) }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 0)
            System.setProperty(SETTING, server.url)
            println("replacement server on ${server.url}")
            Thread.currentThread().join()
        }

        fun json(value: Any?, status: Int = 200) = Reply(status, gson.toJson(value).toByteArray())

        /** The app server's envelope. */
        fun ok(data: Any? = null) = json(mapOf("code" to 0, "msg" to "", "data" to data))
        fun fail(code: Int, msg: String) = json(mapOf("code" to code, "msg" to msg))
    }
}
