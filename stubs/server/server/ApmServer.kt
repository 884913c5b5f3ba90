/*
 * Stand-in for the APM servers (the report host and the upload host): remote config, issue reports,
 * stack-file upload, SLA, behaviour and diagnosis reports, and the DingTalk alert robot. Reports are
 * kept in memory for tests to read; the config is the server's own setting (`config`, a test may
 * change it). Envelope `{"dm_error","error_msg","data"}`; a report that is not `{"data":[...]}` gets
 * 499 (format error). It also starts the long-connection replacement ([ConnServer]).
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import server.ReplacementServer.Companion.json
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class ApmServer(private val server: ReplacementServer) {

    /** What /api/cfg/config hands out, section by section (apm, proxy, sla). */
    @Volatile
    var config: JsonObject = JsonParser.parseString(
        """{"apm":{"is_open_switch":1,"allowed_report_types":[{"type":"CRASH","period":60000,"quantity":5},
           {"type":"LAG","period":60000,"quantity":5},{"type":"ANR","period":60000,"quantity":5},
           {"type":"STARTUP","period":0,"quantity":0}],"user_info_list":[]},
           "proxy":{"switch":0,"ev":"1.0.0","allow_path":[]},"sla":{"master_switch":0,"path_cfg":[]}}"""
    ).asJsonObject

    /** The items of every accepted report, per endpoint path. */
    val reports: MutableMap<String, MutableList<JsonObject>> = ConcurrentHashMap()
    val uploads: MutableMap<String, ByteArray> = ConcurrentHashMap()

    val conn: ConnServer = ConnServer.shared.also { it.upstream = server.url }

    init {
        // Android's runtime always has a default handler for uncaught exceptions (it ends the
        // process); the test JVM has none. This one only prints, so a captured crash never ends it.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in $t: $e") }
        }
        System.setProperty(ConnServer.SETTING, conn.address)
        server.route("/api/cfg/config") { call ->
            val keys = call.json.getAsJsonArray("key")?.map { it.asString } ?: emptyList()
            val data = JsonObject()
            keys.forEach { key -> config[key]?.let { data.add(key, it) } }
            result(0, "", data)
        }
        listOf("/api/apm/report", "/api/sla/report", "/api/behavior/report").forEach { path ->
            server.route(path) { call ->
                val items = call.json.get("data") as? JsonArray
                if (items == null || !items.all { it.isJsonObject }) return@route result(499, "format error")
                reports.getOrPut(path) { Collections.synchronizedList(ArrayList()) }.addAll(items.map { it.asJsonObject })
                result(0, "")
            }
        }
        server.route("/api/diagnosis/report") { call ->
            reports.getOrPut(call.path) { Collections.synchronizedList(ArrayList()) }.add(call.json)
            result(0, "")
        }
        server.route("/upload/media") { call ->
            val name = "${UUID.randomUUID()}.${call.query["sufix"] ?: "txt"}"
            uploads[name] = call.body
            json(mapOf("dm_error" to 0, "error_msg" to "", "url" to "${server.url}/upload/${call.query["path"]}/$name"))
        }
        server.route("/robot/send") { call ->
            reports.getOrPut(call.path) { Collections.synchronizedList(ArrayList()) }.add(call.json)
            json(mapOf("errcode" to 0, "errmsg" to ""))
        }
    }

    fun reports(path: String): List<JsonObject> = reports[path]?.toList() ?: emptyList()

    private fun result(code: Int, msg: String, data: Any? = null) =
        json(mapOf("dm_error" to code, "error_msg" to msg, "data" to data))
}
