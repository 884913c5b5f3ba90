/*
 * Stand-in for the long-connection server, on 127.0.0.1 (its address goes in the setting
 * `guaziskits.conn`, which ApmServer sets). It speaks the app's packet framing (PacketCodec) and
 * answers the HTTP-proxy command (21): it makes the request to the replacement HTTP server and sends
 * back the reply JSON with `b.id`, `http_proxy:1`, `dm_error` and the reply headers. A path outside
 * `proxyPaths` (when set) is refused with dm_error 701. `push` sends a message (e.g. a diagnosis
 * command) to every connected client.
 */
package server

import app.connection.protocol.Packet
import app.sdk.connection.protocol.codec.PacketCodec
import app.sdk.connection.protocol.uint.UInt32
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.wellara.conn.core.uint.UInt16
import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.group.DefaultChannelGroup
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.util.concurrent.DefaultThreadFactory
import io.netty.util.concurrent.GlobalEventExecutor
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class ConnServer private constructor() {
    /** The replacement HTTP server that proxied requests go to. */
    @Volatile
    var upstream: String = ""

    /** The paths this server proxies; null = every path. */
    @Volatile
    var proxyPaths: Set<String>? = null

    /** Every HTTP-proxy request received (its bus_buf), oldest first. */
    val proxied: MutableList<JsonObject> = java.util.Collections.synchronizedList(ArrayList())

    private val clients = DefaultChannelGroup(GlobalEventExecutor.INSTANCE)
    private val http = OkHttpClient()
    private val worker = Executors.newCachedThreadPool { Thread(it, "conn-server-proxy").apply { isDaemon = true } }
    private val channel: Channel = ServerBootstrap()
        .group(NioEventLoopGroup(1, DefaultThreadFactory("conn-server", true)))
        .channel(NioServerSocketChannel::class.java)
        .childHandler(object : ChannelInitializer<Channel>() {
            override fun initChannel(ch: Channel) {
                clients.add(ch)
                ch.pipeline().addLast(PacketCodec(), object : SimpleChannelInboundHandler<Packet>() {
                    override fun channelRead0(ctx: ChannelHandlerContext, packet: Packet) {
                        if (packet.cmd.intValue() == 21) worker.execute { reply(ctx.channel(), packet) }
                    }
                })
            }
        })
        .bind("127.0.0.1", 0).sync().channel()

    val address: String get() = "127.0.0.1:${(channel.localAddress() as InetSocketAddress).port}"

    /** Sends message to every connected client. */
    fun push(message: JsonObject) {
        clients.writeAndFlush(packet(UInt16.valueOf(22), UInt16.valueOf(0), message))
    }

    private fun reply(client: Channel, request: Packet) {
        val bus = JsonParser.parseString(request.text).asJsonObject.getAsJsonObject("bus_buf")
        proxied.add(bus)
        val path = bus["url"].asString
        val answer = if (proxyPaths?.contains(path) == false) {
            JsonObject().apply { addProperty("dm_error", 701); addProperty("error_msg", "path not proxied") }
        } else {
            runCatching { forward(bus, path) }.getOrElse {
                JsonObject().apply { addProperty("dm_error", 502); addProperty("error_msg", it.toString()) }
            }
        }
        answer.add("b", JsonObject().apply { add("id", bus.getAsJsonObject("b")["id"]) })
        answer.addProperty("http_proxy", 1)
        client.writeAndFlush(packet(request.cmd, request.seq, answer))
    }

    private fun forward(bus: JsonObject, path: String): JsonObject {
        val url = (upstream + path).toHttpUrl().newBuilder().apply {
            bus.getAsJsonObject("query")?.entrySet()?.forEach { (k, v) -> addQueryParameter(k, v.asString) }
        }.build()
        val body = bus["proxy_buf"].toString().toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(url).apply {
            bus.getAsJsonObject("header")?.entrySet()?.forEach { (k, v) -> v.asJsonArray.forEach { addHeader(k, it.asString) } }
            if (bus["method"].asString == "GET") get() else method(bus["method"].asString, body)
        }.build()
        http.newCall(request).execute().use { response ->
            val answer = JsonParser.parseString(response.body!!.string()).asJsonObject
            if (!response.isSuccessful) answer.addProperty("dm_error", response.code)
            if (!answer.has("dm_error")) answer.addProperty("dm_error", 0)
            if (!answer.has("error_msg")) answer.addProperty("error_msg", response.message)
            answer.add("header", JsonObject().apply {
                response.headers.toMultimap().forEach { (k, v) -> add(k, JsonArray().apply { v.forEach(::add) }) }
            })
            return answer
        }
    }

    private fun packet(cmd: UInt16, seq: UInt16, message: JsonObject) = Packet().apply {
        this.cmd = cmd
        this.seq = seq
        uid = UInt32.valueOf(0)
        session = UInt32.valueOf(0)
        text = message.toString()
    }

    companion object {
        /** The setting that points the app's long connection here ("host:port"). */
        const val SETTING = "guaziskits.conn"

        /** One per JVM; each replacement HTTP server points it at itself. */
        val shared: ConnServer by lazy { ConnServer() }
    }
}
