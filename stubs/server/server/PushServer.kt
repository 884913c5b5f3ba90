/*
 * Stand-in for the maker's push server (PushInit's channel key, push.example): which vendor token
 * (type 3 Mi, 9 OPPO, 10 vivo) reaches which user on which device (smid). POST /api/push/register
 * {uid, type, token, smid, app, …common params} keeps or replaces the device's token of that type;
 * POST /api/push/unregister {uid, smid} drops the user's tokens of that device. Tests read `tokens(uid)`.
 */
package server

import server.ReplacementServer.Companion.fail
import server.ReplacementServer.Companion.ok
import java.util.concurrent.ConcurrentHashMap

class PushServer(server: ReplacementServer) {

    data class Device(val uid: Long, val smid: String, val type: Int)

    private val registered = ConcurrentHashMap<Device, String>()

    init {
        server.route("/api/push/register") { call ->
            val uid = call.long("uid")
            val type = call.int("type")
            val token = call.param("token")
            val smid = call.param("smid")
            if (uid <= 0 || token.isNullOrEmpty() || smid.isNullOrEmpty() || type !in setOf(3, 9, 10)) {
                return@route fail(400, "uid, type, token and smid are required")
            }
            registered[Device(uid, smid, type)] = token
            ok()
        }
        server.route("/api/push/unregister") { call ->
            val uid = call.long("uid")
            val smid = call.param("smid")
            if (uid <= 0 || smid.isNullOrEmpty()) return@route fail(400, "uid and smid are required")
            registered.keys.removeIf { it.uid == uid && it.smid == smid }
            ok()
        }
    }

    /** The user's registered tokens, by vendor type. */
    fun tokens(uid: Long): Map<Int, String> =
        registered.filterKeys { it.uid == uid }.entries.associate { it.key.type to it.value }
}
