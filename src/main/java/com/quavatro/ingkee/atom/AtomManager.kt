/*
 * A process-wide holder of request parameters and device ids, reached through getInstance() or the
 * object itself. init() must run first: it stores the application context and seeds osversion plus
 * empty smid and oaid entries. Callers change parameters in batches through edit() and read copies
 * through getAtomModel().getParams(). startCollect() fills the smid once, from shared preferences
 * or a fresh UUID, and observers registered with addObserver() receive ids on the main thread.
 */
package com.quavatro.ingkee.atom

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The maker's device-parameter ("atom") library: the common parameters sent with every request
 * (cv, cc, lc, devi, osversion, smid, oaid, …) and the device ids. Ids are collected only after
 * [startCollect] with privacy agreed; observers hear of each id once it is known, at once when it
 * already is. The SMID is kept per install; no OAID provider exists off a phone, so OAID stays empty.
 */
@SuppressLint("StaticFieldLeak")
object AtomManager {

    interface IdObserver {
        fun onOaidAcquired(oaid: String) {}
        fun onSmidAcquired(smid: String) {}
    }

    private val observers = CopyOnWriteArraySet<IdObserver>()
    private val main = Handler(Looper.getMainLooper())
    private val model = AtomModel()
    private var context: Context? = null
    private var privacyAgreed = false
    var logEnabled = false
        private set
    var sensitiveIdsEnabled = false
        private set

    @JvmStatic
    fun getInstance(): AtomManager = this

    fun getAtomModel(): AtomModel = model

    fun edit(): AtomModel.Editor = model.Editor()

    fun init(context: Context) {
        this.context = context.applicationContext
        model.appId = context.packageName
        model.params["osversion"] = Build.VERSION.RELEASE ?: ""
        model.params.putIfAbsent("smid", "")
        model.params.putIfAbsent("oaid", "")
    }

    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    fun setPrivacyAgreed(agreed: Boolean) {
        privacyAgreed = agreed
    }

    fun setSensitiveIdsEnabled(enabled: Boolean) {
        sensitiveIdsEnabled = enabled
    }

    /** Collects the device ids (privacy must be agreed) and tells the observers. */
    fun startCollect() {
        val ctx = context ?: return
        // Returns silently before init(), without privacy agreed, or once smid is set, so later
        // calls neither regenerate nor re-notify.
        if (!privacyAgreed || model.getSmid().isNotEmpty()) return
        val prefs = ctx.getSharedPreferences("atom_ids", Context.MODE_PRIVATE)
        // A stored smid is reused across launches; otherwise a UUID with its four dashes removed,
        // 32 hex characters, is saved with apply(), which writes asynchronously.
        val smid = prefs.getString("smid", null) ?: UUID.randomUUID().toString().replace("-", "")
            .also { prefs.edit().putString("smid", it).apply() }
        model.params["smid"] = smid
        // Each callback is posted to the main looper, so it runs after startCollect returns, even
        // when startCollect is called on the main thread.
        for (observer in observers) main.post { observer.onSmidAcquired(smid) }
    }

    fun addObserver(observer: IdObserver) {
        observers.add(observer)
        val oaid = model.getOaid()
        val smid = model.getSmid()
        // Ids already known are posted to the new observer at once, so one added after
        // startCollect still hears the smid; adding the same observer twice is ignored by the set
        // but still posts again.
        if (oaid.isNotEmpty()) main.post { observer.onOaidAcquired(oaid) }
        if (smid.isNotEmpty()) main.post { observer.onSmidAcquired(smid) }
    }

    fun removeObserver(observer: IdObserver) {
        observers.remove(observer)
    }

    class AtomModel internal constructor() {
        internal val params = LinkedHashMap<String, String>()
        var appId: String = ""
            internal set

        @Synchronized
        fun getParams(): MutableMap<String, String> = LinkedHashMap(params)

        fun getAtomInfo(): String = getParams().toString()
        fun getCountryCode(): String = params["cc"] ?: ""
        fun getVersionName(): String = params["cv"] ?: ""
        fun getEvid(): String = params["devi"] ?: ""
        fun getOaid(): String = params["oaid"] ?: ""
        fun getOsVersion(): String = params["osversion"] ?: ""
        fun getSmid(): String = params["smid"] ?: ""

        /** Changes are set together on [apply]. */
        inner class Editor {
            private val changes = LinkedHashMap<String, String>()
            /**
             * Writes two keys; a later put of the same key in this editor replaces the earlier
             * value.
             */
            fun setSession(sessionId: String, time: String) = put("session_id", sessionId).put("time", time)
            fun setChannel(cc: String) = put("cc", cc)
            fun setLicence(lc: String) = put("lc", lc)
            fun setVersionName(cv: String) = put("cv", cv)
            fun setDeviceId(devi: String) = put("devi", devi)
            fun setNdid(ndid: String) = put("ndid", ndid)
            fun setProto(proto: String) = put("proto", proto)
            fun setSourceInfo(sourceInfo: String) = put("source_info", sourceInfo)
            fun put(key: String, value: String): Editor {
                changes[key] = value
                return this
            }

            fun apply() {
                // All buffered changes land under the model's lock in one step; changes is not
                // cleared, so calling apply again writes them again.
                synchronized(this@AtomModel) { params.putAll(changes) }
            }
        }
    }
}
