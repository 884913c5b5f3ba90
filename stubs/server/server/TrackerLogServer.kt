/*
 * Stand-in for the tracker's upload service and the log service, kept in memory (the DingTalk
 * webhook the log upload reports to is ApmServer's /robot/send).
 *
 * - POST /log/upload (the tracker): a gzip of newline-separated JSON records; each upload is kept
 *   with its query parameters and its records. `{"dm_error","error_msg"}`.
 * - POST /api/upload/token {"resource":[{type,length,md5,task}]} (the log service): one upload
 *   URL per file, in order, on this server. `{"dm_error","error_msg","response":[{method,url,
 *   effect_url,headers,form}]}`.
 * - PUT /upload/file?key=… : the file; kept when its length and Base64 MD5 are those the token
 *   was asked for, else 400.
 *
 * Test-only switches: refuseUploads (the tracker's next uploads get dm_error 1), refuseTokens.
 */
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import server.ReplacementServer.Companion.json
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

class TrackerLogServer(private val server: ReplacementServer) {

    class Upload(val query: Map<String, String>, val records: List<JsonObject>)

    class Expected(val length: Long, val md5: String, val task: String)

    val uploads = CopyOnWriteArrayList<Upload>()
    val files = LinkedHashMap<String, ByteArray>()
    private val expected = HashMap<String, Expected>()

    @Volatile
    var refuseUploads = false

    @Volatile
    var refuseTokens = false

    /** Every record received, oldest first. */
    val records: List<JsonObject> get() = uploads.flatMap { it.records }

    init {
        server.route("/log/upload") { call ->
            if (refuseUploads) return@route json(mapOf("dm_error" to 1, "error_msg" to "服务繁忙"))
            val text = GZIPInputStream(call.body.inputStream()).readBytes().toString(Charsets.UTF_8)
            val records = text.lines().filter { it.isNotBlank() }.map { JsonParser.parseString(it).asJsonObject }
            uploads.add(Upload(call.query, records))
            json(mapOf("dm_error" to 0, "error_msg" to ""))
        }
        server.route("/api/upload/token") { call -> token(call) }
        server.route("/upload/file") { call -> file(call) }
    }

    @Synchronized
    private fun token(call: Call): Reply {
        if (refuseTokens) return json(mapOf("dm_error" to 403, "error_msg" to "无权上传", "response" to emptyList<Any>()))
        val resources = call.json.getAsJsonArray("resource") ?: return json(mapOf("dm_error" to 400, "error_msg" to "缺少resource"))
        val response = resources.map {
            val o = it.asJsonObject
            val key = UUID.randomUUID().toString()
            expected[key] = Expected(o["length"].asLong, o["md5"].asString, o["task"].asString)
            mapOf(
                "method" to "PUT",
                "url" to "${server.url}/upload/file?key=$key",
                "effect_url" to "${server.url}/upload/file?key=$key",
                "headers" to mapOf("Content-Type" to listOf("application/zip")),
                "form" to emptyMap<String, Any>()
            )
        }
        return json(mapOf("dm_error" to 0, "error_msg" to "", "response" to response))
    }

    @Synchronized
    private fun file(call: Call): Reply {
        val key = call.query["key"]
        val want = expected[key] ?: return Reply(404, "unknown upload".toByteArray())
        val md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(call.body))
        if (call.method != "PUT" || call.body.size.toLong() != want.length || md5 != want.md5) {
            return Reply(400, "length or md5 differs".toByteArray())
        }
        expected.remove(key)
        files[want.task] = call.body
        return Reply(200, ByteArray(0))
    }
}
