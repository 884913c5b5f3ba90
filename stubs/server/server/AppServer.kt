/*
 * Stand-in for the app's own API server (APP_HOST): login and sessions, the skit catalogue
 * (stubs/server/catalogue.json), per-user subscriptions, likes, watch history, part unlocks, gold,
 * VIP, orders and daily sign-in, all kept in memory and computed from the request.
 *
 * Envelope `{"code","msg","data"}`; 997 = no valid session (the client logs in again), 1001 = not
 * enough gold. Daily sign-in paths (SignApi): GET /api/sign/info, POST /api/sign/do, GET /api/sign/rules.
 * Test-only calls (no endpoint): markPaid(order), smsCode(requestId), dropSessions(), grantReward(..),
 * latestVersion. The ad network's reward callback is POST /api/ad/reward/verify {user_id, extra}.
 */
package server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import server.ReplacementServer.Companion.fail
import server.ReplacementServer.Companion.ok
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AppServer(private val server: ReplacementServer) {

    /**
     * free is the number of leading parts that cost nothing (part <= free), coin the gold price of
     * each other part, parts the total, and tags the tag ids matched against the catalogue's tag
     * list.
     */
    class Skit(val id: Int, val name: String, val desc: String, val tags: List<Int>, val parts: Int, val free: Int,
               val coin: Int, val isEnd: Boolean, val markUrl: String)

    /**
     * part is the last part watched, progress the position sent as time to history/add, and time
     * the wall-clock millis of that call, by which the history list is sorted.
     */
    class Watch(var part: Int, var progress: Long, var time: Long)

    /**
     * One line of the gold ledger: num is signed (negative for a spend), and sourceType is 0 for a
     * part bought with gold, 2 for a recharge, VIP purchase or sign-in bonus; flowing filters on
     * it.
     */
    class Record(val num: Int, val desc: String, val sourceType: Int, val product: String, val skitPart: String, val time: Long)

    /**
     * tier is the catalogue payment entry chosen at creation; paidAt stays 0 until markPaid sets
     * it, and that 0 is what hasPaid, checkOrder and markPaid's repeat check test.
     */
    class Order(val id: String, val uid: Long, val tier: JsonObject, val manner: String, val skitsId: Int, val created: Long) {
        var paidAt = 0L
    }

    /**
     * nick and openid are filled in after construction by account and thirdLogin.
     */
    class User(val uid: Long, var nick: String, var openid: String) {
        /**
         * Set only by bindPhone; non-null makes is_bind true in each session reply.
         */
        var phone: String? = null
        var gold = 0
        /**
         * Epoch millis when timed VIP ends; 0 if never bought.
         */
        var vipUntil = 0L
        var vipForever = false
        /**
         * Skit id to the millis it was subscribed; subscribing again overwrites the time, and the
         * list route sorts by it.
         */
        val subscriptions = LinkedHashMap<Int, Long>()
        /**
         * Pairs of skit id and part number, so likes are per part.
         */
        val likes = HashSet<Pair<Int, Int>>()
        /**
         * One Watch per skit id, overwritten on each history/add.
         */
        val history = LinkedHashMap<Int, Watch>()
        /**
         * Skit id to the part numbers bought with gold or granted by reward ads.
         */
        val unlocked = HashMap<Int, MutableSet<Int>>()
        val records = ArrayList<Record>()
        /**
         * Holds each day at most once, because sign refuses a second sign-in on the same day.
         */
        val signDays = ArrayList<LocalDate>()
        /**
         * Read against the clock each time, so a timed VIP lapses with no sweep.
         */
        val isVip get() = vipForever || vipUntil > System.currentTimeMillis()
    }

    /**
     * catalogueFile throws NoSuchElementException when neither path exists, so construction fails
     * without a catalogue.
     */
    private val catalogue: JsonObject = JsonParser.parseString(catalogueFile().readText()).asJsonObject
    /**
     * Every listed field is required in each entry; the list keeps file order, which recommend,
     * hot, nextSkit and unwatched rely on.
     */
    val skits: List<Skit> = catalogue.getAsJsonArray("skits").map {
        val o = it.asJsonObject
        // A field that is absent gives a null element, and reading it stops construction.
        Skit(o["id"].asInt, o["name"].asString, o["desc"].asString, o["tags"].asJsonArray.map { t -> t.asInt },
            o["parts"].asInt, o["free"].asInt, o["coin"].asInt, o["is_end"].asBoolean, o["mark_url"].asString)
    }
    /**
     * Payment tiers as raw objects; those with a retention key are shown only by
     * /api/payment/retention, the rest by infoV2.
     */
    private val tiers = catalogue.getAsJsonArray("payments").map { it.asJsonObject }
    /**
     * incrementAndGet adds before returning, so the first uid handed out is 10001.
     */
    private val nextUid = AtomicLong(10000)
    private val users = LinkedHashMap<Long, User>()
    /**
     * sid to uid; each login adds a new sid, so one user may hold several at once.
     */
    private val sessions = HashMap<String, Long>()
    /**
     * Login key (device:<id> or third:<type>:<code>) to uid, so the same device or code logs back
     * into the same user.
     */
    private val accounts = HashMap<String, Long>()
    /**
     * Request id to the phone the code was sent for and the six-digit code.
     */
    private val smsCodes = HashMap<String, Pair<String, String>>()
    /**
     * Order id to order in creation order; public so tests can read it.
     */
    val orders = LinkedHashMap<String, Order>()

    /** The version the update check offers; null = the app is up to date. */
    var latestVersion: String? = null

    init {
        // Routes that need no session; each handler's result is wrapped by ok.
        val open: Map<String, (Call) -> Any> = mapOf(
            "/api/v2/user/app/login" to ::deviceLogin,
            "/api/v1/user/app/login" to ::thirdLogin,
            "/api/v1/app/config" to { _ -> appConfig() },
            "/api/v1/app/check_version" to ::checkVersion,
            "/api/banner/list" to { _ -> banners() },
            "/api/skits/recommend" to ::recommend,
            "/api/skits/rank" to { _ -> rank() },
            "/api/skits/new" to ::newest,
            "/api/skits/category" to { _ -> categories() },
            "/api/skits/category/more" to ::categoryMore,
            "/api/v1/ad/cc_boot_data" to { _ -> mapOf("skits_id" to catalogue["boot_skit"].asInt) },
            "/api/skits/hot" to { _ -> skits.take(3).map { mapOf("img_url" to cover(it), "name" to it.name, "desc" to it.desc) } },
            "/api/skits/picture" to { _ -> skits.map { cover(it) } },
            "/api/skits/unlock/way" to { _ -> catalogue["unlock_way"] },
            "/api/skits/splicing/next" to { c -> mapOf("skits_id" to nextSkit(c.int("skits_id"))) },
            "/api/skits/end/recommend" to ::endRecommend,
            "/api/skits/app/share" to ::share,
        )
        // Each runs under guarded, holding the instance lock, so an unknown skit or tag answers
        // 404 rather than breaking the request.
        open.forEach { (path, handler) -> server.route(path) { call -> guarded { ok(handler(call)) } } }
        // Routes that need a session; the handler gets the caller's User. subscribe and like look
        // the skit up first, so an unknown id answers 404, while unsubscribe and unlike remove by
        // the raw id and succeed either way.
        val own: Map<String, (Call, User) -> Any?> = mapOf(
            "/api/v1/user/logout" to { c, _ -> sessions.remove(c.param("sid")); null },
            "/api/v1/user/app/unregister" to ::unregister,
            "/api/v1/app/phone/code" to ::sendCode,
            "/api/v1/app/phone/bind" to ::bindPhone,
            "/api/user/config" to { _, _ -> mapOf("can_screenshot" to true, "app_pay_switch" to true) },
            "/api/home/recommend/dialog" to { _, u -> unwatched(u)?.let { mapOf("skits_id" to it.id, "img_url" to cover(it), "name" to it.name, "recommend_type" to 1) } },
            "/api/skits/recommend/dialog" to { _, u -> unwatched(u)?.let { mapOf("skits_id" to it.id, "name" to it.name, "desc" to it.desc, "mp4_uri" to video(it, 1), "gif_uri" to cover(it)) } },
            "/api/user_skits/history/v2" to ::historyList,
            "/api/user_skits/subscription/v2" to ::subscriptionList,
            "/api/user_skits/history/add" to ::addHistory,
            "/api/user_skits/subscribe" to { c, u -> u.subscriptions[skit(c).id] = now(); null },
            "/api/user_skits/unsubscribe" to { c, u -> u.subscriptions.remove(c.int("skits_id")); null },
            "/api/user_skits/like" to { c, u -> u.likes.add(skit(c).id to c.int("part_no")); null },
            "/api/user_skits/unlike" to { c, u -> u.likes.remove(c.int("skits_id") to c.int("part_no")); null },
            "/api/skits/prepare" to { c, u -> skit(c).let { mapOf("history_part" to (u.history[it.id]?.part ?: 1), "total_part" to it.parts) } },
            "/api/skits/info" to ::skitInfo,
            "/api/skits/parts" to ::parts,
            "/api/skits/verify" to ::verify,
            "/api/skits/charge/enter" to { _, u -> mapOf("type" to if (u.isVip) 1 else 0) },
            "/api/payment/infoV2" to ::paymentInfo,
            "/api/payment/retention" to ::retention,
            "/api/payment/createV2" to ::createOrder,
            "/api/payment/order/check" to ::checkOrder,
            "/api/loosecoin/balance" to { _, u -> mapOf("gold" to u.gold) },
            "/api/member/info" to { _, u -> vipInfo(u) },
            "/api/loosecoin/flowing" to ::flowing,
            "/api/sign/info" to { _, u -> signInfo(u) },
            "/api/sign/rules" to { _, _ -> catalogue["sign_rules"].asString },
        )
        // signedIn wraps guarded, so these share the lock and answer 997 without a valid session.
        own.forEach { (path, handler) -> server.route(path) { call -> signedIn(call) { ok(handler(call, it)) } } }
        // buy and sign build their own Reply instead of going through ok, so they can answer with
        // failure codes such as 1001.
        server.route("/api/skits/buy") { call -> signedIn(call) { buy(call, it) } }
        server.route("/api/sign/do") { call -> signedIn(call) { sign(it) } }
        // Needs no session: the user comes from user_id and the skit and optional ad_type from the
        // JSON in extra; an unknown user or skit throws NoSuchElementException in grantReward,
        // which guarded answers with 404.
        server.route("/api/ad/reward/verify") { call ->
            guarded {
                val extra = JsonParser.parseString(call.param("extra") ?: "{}").asJsonObject
                ok(grantReward(call.long("user_id"), extra["skits_id"].asInt, extra["ad_type"]?.asInt ?: 0))
            }
        }
    }

    // ---- test calls ----

    /** Marks an order paid (the pay stand-ins never do): credits its gold or VIP. */
    @Synchronized
    fun markPaid(orderId: String) {
        // getValue throws NoSuchElementException for an unknown order id, straight to the test
        // that called.
        val order = orders.getValue(orderId)
        // A second call on the same order credits nothing.
        if (order.paidAt != 0L) return
        order.paidAt = now()
        val user = users.getValue(order.uid)
        val tier = order.tier
        // charge_type 0 is a gold pack; anything else is VIP.
        if (tier["charge_type"].asInt == 0) {
            // Gold credited is num plus the optional sys_num bonus, e.g. num 600 and sys_num 60
            // give 660.
            val coins = tier["num"].asInt + (tier["sys_num"]?.asInt ?: 0)
            user.gold += coins
            user.records.add(Record(coins, "充值" + tier["desc"].asString, 2, tier["desc"].asString, "", now()))
        } else {
            // For VIP, num is a count of days.
            val days = tier["num"].asInt
            // num 0 means lifetime VIP; otherwise the days are added to whichever is later, the
            // current end or now, so a 30-day tier bought with 10 days left ends 40 days from now.
            if (days == 0) user.vipForever = true
            else user.vipUntil = maxOf(user.vipUntil, now()) + days * 86_400_000L
            // VIP purchases are ledgered with num 0 under source type 2, beside recharges.
            user.records.add(Record(0, "开通" + tier["desc"].asString, 2, tier["desc"].asString, "", now()))
        }
    }

    /**
     * Null for an unknown request id or one already used by bindPhone; tests read the code here
     * since nothing is sent.
     */
    @Synchronized
    fun smsCode(requestId: String): String? = smsCodes[requestId]?.second

    /**
     * Logs every user out at once; their next call gets 997 while accounts and data stay.
     */
    @Synchronized
    fun dropSessions() = sessions.clear()

    @Synchronized
    fun user(uid: Long): User? = users[uid]

    /** A watched reward ad: unlocks the next locked parts of the skit (see_again_free_times after the first). */
    @Synchronized
    fun grantReward(uid: Long, skitsId: Int, adType: Int): List<Int> {
        // getValue and first throw NoSuchElementException for an unknown user or skit.
        val user = users.getValue(uid)
        val skit = skits.first { it.id == skitsId }
        val way = catalogue.getAsJsonObject("unlock_way")
        // adType 1 is a repeat view and uses see_again_free_times; any other value uses
        // free_times.
        val count = if (adType == 1) way["see_again_free_times"].asInt else way["free_times"].asInt
        // Takes the lowest-numbered parts still locked, up to count: with free 3, parts 10 and
        // nothing unlocked, a count of 2 grants parts 4 and 5. A VIP user has no part in state -1,
        // so gets an empty list.
        val granted = (1..skit.parts).filter { state(user, skit, it) == -1 }.take(count)
        user.unlocked.getOrPut(skit.id) { HashSet() }.addAll(granted)
        // The granted part numbers are what the reward route sends back.
        return granted
    }

    // ---- sessions ----

    private fun guarded(handler: () -> Reply): Reply = synchronized(this) {
        // synchronized(this) is the same monitor the @Synchronized test calls lock, so a handler
        // and a test call never interleave. error(...) throws IllegalStateException, answered as
        // code 1 with its message; first and getValue throw NoSuchElementException, answered as
        // 404. Other exceptions are not caught here.
        try {
            handler()
        } catch (e: NoSuchElementException) {
            fail(404, "内容不存在")
        } catch (e: IllegalStateException) {
            fail(1, e.message ?: "")
        }
    }

    private fun signedIn(call: Call, handler: (User) -> Reply): Reply = guarded {
        // Only the sid query parameter is read; no sid, an unknown one, or one whose user was
        // removed leaves user null and answers 997.
        val user = sessions[call.query["sid"] ?: ""]?.let { users[it] }
        if (user == null) fail(997, "登录已失效，请重新登录") else handler(user)
    }

    private fun session(user: User): Map<String, Any?> {
        // A random UUID without dashes, 32 hex characters.
        val sid = UUID.randomUUID().toString().replace("-", "")
        sessions[sid] = user.uid
        return mapOf("avatar_url" to "${server.url}/media/avatar.png?uid=${user.uid}", "nick_name" to user.nick,
            "uid" to user.uid, "openid" to user.openid, "sid" to sid, "is_bind" to (user.phone != null))
    }

    private fun account(key: String): User {
        // getOrPut runs the block only for a new key, creating and registering the user once with
        // nick 用户 plus the uid; later logins with the same key reuse that uid.
        val uid = accounts.getOrPut(key) {
            val user = User(nextUid.incrementAndGet(), "", "")
            user.nick = "用户${user.uid}"
            users[user.uid] = user
            user.uid
        }
        // unregister removes the key too, so after it the same key creates a fresh user.
        return users.getValue(uid)
    }

    private fun deviceLogin(call: Call): Any {
        // Uses the first of smid, oaid and android_id that is present and not empty; with none,
        // error(...) answers code 1. The device: prefix keeps device ids apart from third-party
        // keys.
        val device = listOf("smid", "oaid", "android_id").firstNotNullOfOrNull { call.query[it]?.ifEmpty { null } }
            ?: error("缺少设备标识")
        return session(account("device:$device"))
    }

    private fun thirdLogin(call: Call): Any {
        // The key holds both login_type and code, so the same code under another type is another
        // user.
        val user = account("third:${call.int("login_type")}:${call.param("code")}")
        // Set once on the first login, e.g. type 1 for uid 10001 gives 1_10001.
        if (user.openid.isEmpty()) user.openid = "${call.int("login_type")}_${user.uid}"
        return session(user)
    }

    private fun unregister(call: Call, user: User): Any? {
        // Removes the user with every account key and session that points to it, so the caller's
        // own sid stops working at once; orders stay.
        users.remove(user.uid)
        accounts.values.removeAll { it == user.uid }
        sessions.values.removeAll { it == user.uid }
        return null
    }

    private fun sendCode(call: Call, user: User): Any {
        val requestId = UUID.randomUUID().toString()
        // A six-digit code from 100000 to 999999, kept with the phone it was sent for; nothing
        // leaves the server, tests read it through smsCode.
        smsCodes[requestId] = call.param("phone")!! to (100000 + (Math.random() * 900000).toInt()).toString()
        return mapOf("request_id" to requestId)
    }

    private fun bindPhone(call: Call, user: User): Any? {
        val sent = smsCodes[call.param("request_id") ?: ""]
        // An unknown request id, a phone other than the one the code was sent for, or a wrong code
        // answer code 1 and leave the code usable.
        if (sent == null || sent.first != call.param("phone") || sent.second != call.param("code")) {
            error("验证码错误")
        }
        // Removed only once matched, so each code binds once.
        smsCodes.remove(call.param("request_id"))
        user.phone = sent.first
        // Binding hands out a fresh session beside the current one.
        val login = session(user)
        return mapOf("uid" to user.uid, "sid" to login["sid"], "nick_name" to user.nick, "avatar_url" to login["avatar_url"])
    }

    // ---- catalogue ----

    private fun cover(skit: Skit) = "${server.url}/media/${skit.id}/cover.png"
    private fun video(skit: Skit, part: Int) = "${server.url}/media/${skit.id}/$part.mp4"
    /**
     * No skit with skits_id throws NoSuchElementException, which guarded answers with 404.
     */
    private fun skit(call: Call) = skits.first { it.id == call.int("skits_id") }
    private fun now() = System.currentTimeMillis()
    /**
     * The skit after id in catalogue order; 0 after the last one, and an unknown id gives the
     * first skit, since indexOfFirst returns -1 and index 0 follows.
     */
    private fun nextSkit(id: Int) = skits.getOrNull(skits.indexOfFirst { it.id == id } + 1)?.id ?: 0
    /**
     * First skit in catalogue order with no history entry; null once all are watched, so the
     * dialog routes send null data.
     */
    private fun unwatched(user: User) = skits.firstOrNull { it.id !in user.history }

    /**
     * The card shape shared by lists; rank stays 0 outside the rank list.
     */
    private fun item(skit: Skit, rank: Int = 0) = mapOf("skits_id" to skit.id, "img_url" to cover(skit), "name" to skit.name,
        "mark_url" to skit.markUrl, "desc" to skit.desc, "rank" to rank, "all_part" to skit.parts, "is_end" to skit.isEnd)

    private fun appConfig() = mapOf("ios_pay_switch" to false, "force_subscribe_wework" to false, "appid" to "",
        "app_kf_url" to "${server.url}/media/kf.png", "show_upgrade_btn" to true)

    private fun checkVersion(call: Call): Any {
        val latest = latestVersion
        val need = latest != null && !(call.query["cv"] ?: "").contains(latest)
        return mapOf("force" to false, "need_upgrade" to need, "version_name" to (latest ?: ""),
            "apk_url" to if (need) "${server.url}/media/app.apk?version=$latest" else null,
            "md5" to if (need) MediaServer.md5(MediaServer.apk(latest!!)) else "", "upgrade_text" to "新版本 $latest")
    }

    /**
     * Highest priority first; a banner tied to a skit opens its video page with the skit's cover,
     * others join jump_url to the server address and use an image by banner id. A skits_id not in
     * the catalogue answers 404.
     */
    private fun banners() = mapOf("play_time" to catalogue["banner_play_time"].asInt,
        "list" to catalogue.getAsJsonArray("banners").map { it.asJsonObject }.sortedByDescending { it["priority"].asInt }.map { b ->
            val skit = b["skits_id"]?.let { id -> skits.first { it.id == id.asInt } }
            mapOf("id" to b["id"].asInt, "jump_type" to b["jump_type"].asInt, "priority" to b["priority"].asInt,
                "jump_url" to (skit?.let { "/pages/video/index?id=${it.id}" } ?: (server.url + b["jump_url"].asString)),
                "img_url" to (skit?.let { cover(it) } ?: "${server.url}/media/banner/${b["id"].asInt}.png"))
        })

    /**
     * index is an offset cursor sent back as a string: with 25 skits, index 20 and page_size 20
     * give 5 items, index 25 and is_end true.
     */
    private fun recommend(call: Call): Any {
        val from = call.query["index"]?.toIntOrNull() ?: 0
        val page = skits.drop(from).take(call.int("page_size", 20))
        return mapOf("is_end" to (from + page.size >= skits.size), "index" to (from + page.size).toString(), "list" to page.map { item(it) })
    }

    /** Most followed and watched first. */
    private fun rank() = skits.sortedByDescending { s -> users.values.count { s.id in it.subscriptions || s.id in it.history } }
        .take(20).mapIndexed { i, s -> item(s, i + 1) }

    /** Newest (highest id) first; last_id is the cursor. */
    private fun page(list: List<Skit>, call: Call): Any {
        // Newest id first, keeping ids below last_id (all of them when it is 0), then page_size of
        // them. is_end is true when the page took all that was left; last_id is the page's last
        // id, or unchanged when empty. E.g. ids 1 to 30, last_id 0, size 20 give 30 down to 11 and
        // last_id 11; the next call gives 10 down to 1 with is_end true.
        val lastId = call.int("last_id")
        val rest = list.sortedByDescending { it.id }.filter { lastId == 0 || it.id < lastId }
        val page = rest.take(call.int("page_size", 20))
        return mapOf("is_end" to (page.size == rest.size), "last_id" to (page.lastOrNull()?.id ?: lastId), "list" to page.map { item(it) })
    }

    private fun newest(call: Call) = page(skits, call)

    /**
     * Each catalogue tag with at most three skits carrying it, in catalogue order.
     */
    private fun categories() = catalogue.getAsJsonArray("tags").map { it.asJsonObject }.map { t ->
        mapOf("tag_id" to t["tag_id"].asInt, "tag_name" to t["tag_name"].asString,
            "list" to skits.filter { t["tag_id"].asInt in it.tags }.take(3).map { item(it) })
    }

    private fun categoryMore(call: Call): Any {
        // An unknown tag_id throws NoSuchElementException and answers 404; otherwise paged like
        // newest.
        val tag = catalogue.getAsJsonArray("tags").first { it.asJsonObject["tag_id"].asInt == call.int("tag_id") }
        return page(skits.filter { tag.asJsonObject["tag_id"].asInt in it.tags }, call)
    }

    /**
     * Picks the other skit sharing most tags with the posted ones; maxByOrNull keeps the first of
     * equal counts, so with no overlap it is the first other skit. With one skit only, next is
     * null and 0 and empty strings go back.
     */
    private fun endRecommend(call: Call): Any {
        val tags = call.json.getAsJsonArray("tags")?.map { it.asInt } ?: emptyList()
        val next = skits.filter { it.id != call.int("skits_id") }.maxByOrNull { s -> s.tags.count { it in tags } }
        return mapOf("skits_id" to (next?.id ?: 0), "skits_name" to (next?.name ?: ""), "skits_desc" to (next?.desc ?: ""),
            "skits_img" to (next?.let { cover(it) } ?: ""), "recommend_type" to 1)
    }

    private fun share(call: Call) = skit(call).let {
        mapOf("img_url" to cover(it), "name" to it.name, "qr_img_url" to "${server.url}/media/${it.id}/qr.png",
            "share_url" to "${server.url}/share?skits_id=${it.id}")
    }

    // ---- per user ----

    private fun historyList(call: Call, user: User): Any {
        // offset is a plain cursor over history sorted by last watch, newest first: 12 entries,
        // offset 10 and limit 10 give 2 items, offset 12 and is_end true.
        val offset = call.int("offset")
        val all = user.history.entries.sortedByDescending { it.value.time }
        val page = all.drop(offset).take(call.int("limit", 10))
        return mapOf("history" to page.map { (id, w) ->
            val s = skits.first { it.id == id }
            mapOf("id" to id, "img_url" to cover(s), "is_subscribe" to (id in user.subscriptions), "last_part" to w.part,
                "last_watch_time" to w.time / 1000, "name" to s.name, "newest_part" to s.parts)
        }, "offset" to offset + page.size, "is_end" to (offset + page.size >= all.size))
    }

    private fun subscriptionList(call: Call, user: User): Any {
        val offset = call.int("offset")
        // Newest subscription first; ids come from the subscribe route's catalogue lookup.
        val all = user.subscriptions.entries.sortedByDescending { it.value }
        val page = all.drop(offset).take(call.int("limit", 10))
        return mapOf("subscription" to page.map { (id, _) ->
            val s = skits.first { it.id == id }
            // A subscribed skit never watched reports part 0 and time 0.
            val w = user.history[id]
            mapOf("id" to id, "img_url" to cover(s), "last_part" to (w?.part ?: 0), "last_watch_time" to ((w?.time ?: 0) / 1000),
                "name" to s.name, "newest_part" to s.parts)
        }, "offset" to offset + page.size, "is_end" to (offset + page.size >= all.size))
    }

    private fun addHistory(call: Call, user: User): Any? {
        val skit = skit(call)
        // The first visit creates the entry; each call overwrites part (1 by default), progress
        // and time, so only the latest position per skit is kept and it moves to the top of the
        // list.
        user.history.getOrPut(skit.id) { Watch(1, 0, 0) }.apply { part = call.int("part_no", 1); progress = call.long("time"); time = now() }
        return null
    }

    private fun skitInfo(call: Call, user: User) = skit(call).let { s ->
        mapOf("id" to s.id, "img_url" to cover(s), "is_liked" to (s.id to call.int("part_no") in user.likes),
            "is_subscribed" to (s.id in user.subscriptions), "name" to s.name, "part_no" to call.int("part_no", 1), "status" to 1, "tags" to s.tags)
    }

    /** -1 locked, 0 free, 1 bought or unlocked, 2 VIP. */
    private fun state(user: User, skit: Skit, part: Int) = when {
        // Order matters: a free part reports 0 even if unlocked or VIP, an unlocked part 1 even
        // under VIP, and VIP covers only what is otherwise locked. With free 3: part 2 gives 0, a
        // bought part 5 gives 1, part 6 gives 2 for a VIP and -1 otherwise.
        part <= skit.free -> 0
        user.unlocked[skit.id]?.contains(part) == true -> 1
        user.isVip -> 2
        else -> -1
    }

    /**
     * page is 1-based and page_size defaults to all parts, at least 1.
     */
    private fun parts(call: Call, user: User): Any {
        val skit = skit(call)
        val size = call.int("page_size", skit.parts).coerceAtLeast(1)
        // E.g. 25 parts with size 10: page 2 lists 11 to 20, page 3 lists 21 to 25, and a page
        // past the end gives an empty range.
        val from = (call.int("page", 1) - 1) * size
        // no is the last watched part, or 1 before any watch.
        return mapOf("already" to skit.parts, "is_member" to user.isVip, "no" to (user.history[skit.id]?.part ?: 1), "total" to skit.parts,
            "dialog_part" to emptyList<Int>(), "parts" to (from + 1..minOf(skit.parts, from + size)).map { n ->
                mapOf("coin" to skit.coin, "img_url" to cover(skit), "is_paid" to (state(user, skit, n) != -1), "member_discount" to 0,
                    "name" to "第${n}集", "no" to n, "status" to 1, "merge_from" to 0, "merge_part_no" to 0)
            })
    }

    /**
     * Locked parts get an empty resource_url, so only the state tells the client why.
     */
    private fun verify(call: Call, user: User): Any {
        val skit = skit(call)
        val part = call.int("part_no")
        val state = state(user, skit, part)
        return mapOf("resource_url" to if (state == -1) "" else video(skit, part), "state" to state)
    }

    private fun buy(call: Call, user: User): Reply {
        val skit = skit(call)
        val part = call.int("part_no")
        // A part number outside 1 to parts answers 404 before anything is charged.
        if (part !in 1..skit.parts) return fail(404, "剧集不存在")
        // A part already free, owned or covered by VIP succeeds without charging.
        if (state(user, skit, part) != -1) return ok()
        // Code 1001 tells the client gold is short.
        if (user.gold < skit.coin) return fail(1001, "金币不足")
        // Check, charge, unlock and ledger line all run under the one lock, so two buys cannot
        // both pass the gold check on the same balance.
        user.gold -= skit.coin
        user.unlocked.getOrPut(skit.id) { HashSet() }.add(part)
        user.records.add(Record(-skit.coin, "解锁${skit.name}第${part}集", 0, "", "${skit.name}第${part}集", now()))
        return ok()
    }

    /**
     * Maps a catalogue tier to the client's payment shape; product_id is p plus the tier id, and
     * absent optional fields fall back to 0, false or an empty string.
     */
    private fun tier(o: JsonObject) = mapOf("id" to o["id"].asInt, "num" to o["num"].asInt, "sys_num" to (o["sys_num"]?.asInt ?: 0),
        "pay_money" to o["pay_money"].asFloat, "origin_money" to o["origin_money"].asFloat, "desc" to o["desc"].asString,
        "active_desc" to "", "type" to o["charge_type"].asInt, "product_id" to "p${o["id"].asInt}", "charge_deadline_time" to 0,
        "hightlight" to 0, "icon" to "", "describe" to o["desc"].asString, "menu_id" to 1, "charge_text" to o["desc"].asString,
        "retention_txt" to "", "menu_type" to 0, "highlight_pic_url" to "", "is_bottom_charge" to false,
        "is_default_select" to (o["is_default_select"]?.asBoolean ?: false), "vip_label_txt" to (o["vip_label_txt"]?.asString ?: ""))

    /**
     * Looks only at paid orders, so creating an order does not change it.
     */
    private fun hasPaid(user: User) = orders.values.any { it.uid == user.uid && it.paidAt != 0L }

    /**
     * Lists the non-retention tiers of the requested charge_type; a gold request (type 0) tied to
     * a skit also offers the first VIP tier as an extra.
     */
    private fun paymentInfo(call: Call, user: User): Any {
        val type = call.int("charge_type")
        val skitsId = call.int("skits_id")
        val offers = tiers.filter { it["retention"] == null }
        return mapOf("is_have_charge" to hasPaid(user), "menu_type" to call.int("menu_type"), "menu_interact_value" to 0,
            "payments" to offers.filter { it["charge_type"].asInt == type }.map { tier(it) },
            "expand_payments" to if (type == 0 && skitsId > 0) offers.filter { it["charge_type"].asInt == 1 }.take(1).map { tier(it) } else emptyList())
    }

    /**
     * Only tiers that carry a retention key, of the requested charge_type.
     */
    private fun retention(call: Call, user: User) = mapOf("is_lowest_charge" to true, "is_have_charge" to hasPaid(user),
        "payments" to tiers.filter { it["retention"] != null && it["charge_type"].asInt == call.int("charge_type") }.map { tier(it) })

    /**
     * An unknown charge_id throws NoSuchElementException and answers 404.
     */
    private fun createOrder(call: Call, user: User): Any {
        val tier = tiers.first { it["id"].asInt == call.int("charge_id") }
        // The id joins a prefix, the millis and the current order count, which grows under the
        // lock, so two orders in the same millisecond still differ.
        val order = Order("GZ" + now() + orders.size, user.uid, tier, call.param("manner") ?: "", call.int("skits_id"), now())
        orders[order.id] = order
        val nonce = UUID.randomUUID().toString().replace("-", "")
        // Worked out after storing the unpaid order; hasPaid ignores unpaid ones, so it stays true
        // until some order is marked paid.
        val first = !hasPaid(user)
        // manner wechat gets a WeChat-shaped answer whose pay_info is the encrypted JSON of the
        // pay request fields; any other manner gets sign_data, an encrypted order query string.
        return if (order.manner == "wechat") {
            // prepayid is wx plus the order id, sign is the first 16 hex characters of the nonce,
            // and the timestamp is in seconds.
            val pay = mapOf("noncestr" to nonce, "partnerid" to "guaziskits", "prepayid" to "wx${order.id}", "sign" to nonce.take(16),
                "timestamp" to (order.created / 1000).toString())
            mapOf("order" to order.id, "noncestr" to nonce, "paySign" to nonce.take(16), "timeStamp" to (order.created / 1000).toString(),
                "signType" to "RSA", "package" to "Sign=WXPay", "pay_info" to encrypt(ReplacementServer.gson.toJson(pay)))
        } else {
            // total_amount is the tier's pay_money as a float, e.g. 6.0.
            val info = "app_id=guaziskits&out_trade_no=${order.id}&total_amount=${tier["pay_money"].asFloat}&subject=${tier["desc"].asString}"
            mapOf("order" to order.id, "sign_data" to encrypt(info), "noncestr" to nonce, "is_first_charge" to first,
                "is_gear_first_charge" to first, "data" to "", "package" to 0, "paySign" to "", "signType" to "RSA2",
                "timeStamp" to order.created / 1000)
        }
    }

    /**
     * Another user's order id answers 404 exactly like an unknown one.
     */
    private fun checkOrder(call: Call, user: User): Any {
        val order = orders[call.param("order_id")]?.takeIf { it.uid == user.uid } ?: throw NoSuchElementException()
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // money is in cents, e.g. pay_money 6.0 gives 600; agree and agree_time turn on once
        // markPaid has run.
        return mapOf("uid" to user.uid, "order" to order.id, "agree" to if (order.paidAt != 0L) 1 else 0, "cv" to (call.query["cv"] ?: ""),
            "create_time" to time.format(Date(order.created)), "agree_time" to if (order.paidAt != 0L) time.format(Date(order.paidAt)) else "",
            "money" to (order.tier["pay_money"].asFloat * 100).toInt(), "order_type" to order.tier["charge_type"].asInt)
    }

    /**
     * end_time stays filled after it passes; a lifetime VIP with no timed purchase gets an empty
     * end_time.
     */
    private fun vipInfo(user: User) = mapOf("end_time" to if (user.vipUntil > 0) SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(user.vipUntil)) else "",
        "is_forever" to user.vipForever, "status" to if (user.isVip) 1 else 0)

    /** Records by month, newest month first; ym is the month cursor. search_type 0 spends, 2 recharges. */
    private fun flowing(call: Call, user: User): Any {
        // Keeps one source_type, newest first, and groups by yyyy-MM in local time. ym defaults to
        // the newest month; the reply's ym is the next older month to ask for, and is_end is true
        // when none is left. E.g. records in March and January: the first call lists March with ym
        // January; the next lists January with is_end true. An unknown ym lists nothing and points
        // back to the newest month.
        val month = SimpleDateFormat("yyyy-MM")
        val type = call.int("search_type")
        val records = user.records.filter { it.sourceType == type }.sortedByDescending { it.time }
        val months = records.map { month.format(Date(it.time)) }.distinct()
        val ym = call.query["ym"]?.ifEmpty { null } ?: months.firstOrNull() ?: ""
        val next = months.getOrNull(months.indexOf(ym) + 1)
        return mapOf("is_end" to (next == null), "page_size" to call.int("page_size", 20), "ym" to (next ?: ym),
            "list" to records.filter { month.format(Date(it.time)) == ym }.map {
                mapOf("desc" to it.desc, "flowing_uid" to user.uid, "num" to it.num, "payment_product" to it.product,
                    "skits_part" to it.skitPart, "source_type" to it.sourceType, "trans_time" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(it.time)))
            })
    }

    // ---- daily sign-in ----

    private val signCoins get() = catalogue.getAsJsonArray("sign_coins").map { it.asInt }

    /** Days signed in the current unbroken run, today included if signed. */
    private fun streak(user: User): Int {
        // Counts back from today if signed today, else from yesterday, so a run stays alive until
        // a whole day is missed: signed the two days before today but not today gives 2.
        var day = LocalDate.now().let { if (it in user.signDays) it else it.minusDays(1) }
        var n = 0
        while (day in user.signDays) { n++; day = day.minusDays(1) }
        return n
    }

    private fun signInfo(user: User): Any {
        val coins = signCoins
        val signed = LocalDate.now() in user.signDays
        // Position in the current round of the coin table: a 7-entry table and a 9-day run give 2,
        // and a 7-day run gives 7, not 0.
        val inRound = streak(user).let { if (it == 0) 0 else (it - 1) % coins.size + 1 }
        // surplus_coin is what the rest of this round still pays.
        return mapOf("today_is_sign" to signed, "total_coin" to user.gold, "continue_day" to inRound, "sign_type" to 0,
            "bg_img" to "${server.url}/media/sign_bg.png", "sign_total_coin" to coins.sum(),
            "surplus_coin" to coins.drop(inRound).sum(),
            "sign_list" to coins.mapIndexed { i, c -> mapOf("sign_day" to i + 1, "coin" to c, "is_sign" to (i < inRound)) })
    }

    private fun sign(user: User): Reply {
        // A second sign-in on the same day answers code 1 and pays nothing.
        if (LocalDate.now() in user.signDays) return fail(1, "今日已签到")
        val coins = signCoins
        // The run is counted before today is added, so it picks the next day of the round: a 7-day
        // run on a 7-entry table pays coins[0] and starts a new round.
        val coin = coins[streak(user) % coins.size]
        user.signDays.add(LocalDate.now())
        user.gold += coin
        user.records.add(Record(coin, "签到奖励", 2, "签到", "", now()))
        return ok(mapOf("coin" to coin))
    }

    companion object {
        /**
         * Tries the path from the working directory, then from its parent; if neither exists,
         * first throws NoSuchElementException.
         */
        fun catalogueFile(): File = listOf("stubs/server/catalogue.json", "../stubs/server/catalogue.json").map(::File).first { it.exists() }

        /** As app/crypto/AesDecryptor expects. */
        fun encrypt(text: String): String {
            // AES in CBC mode with PKCS5 padding and a fixed key and IV, so the same text always
            // gives the same Base64 output.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec("AES_KEY_16_BYTES".toByteArray(Charsets.US_ASCII), "AES"),
                IvParameterSpec("AES_IV_16_BYTES_".toByteArray()))
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
        }
    }
}
