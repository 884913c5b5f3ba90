/*
 * Wraps the AtomManager device-parameter store in a process-wide singleton. init(context) hands
 * the context to AtomManager, and initAtom writes the session, channel, licence, version and
 * device fields once privacy is enabled. Every getter calls initAtom lazily until that first call
 * succeeds. commonParams then lays the ad code, version tag, evid, user agent and client IP over
 * the stored params. initUserAgent must run before ua or commonParams can carry a user agent, and
 * setSessionId must run before initAtom for the session to be recorded.
 */
package app.device

import android.content.Context
import android.text.TextUtils
import android.webkit.WebSettings
import androidx.annotation.MainThread
import app.common.AppConfig
import app.base.AppContextHolder
import app.common.MetaDataUtils
import app.common.PhoneUtil
import com.cylatia.atom.AtomInit
import com.cylatia.tools.InkeConfig
import com.quavatro.ingkee.atom.AtomManager
import com.quavatro.ingkee.autotrack.AutoTrackManager
import app.util.AppUtils
import com.quavatro.ingkee.logger.IKLog
import java.net.URLEncoder

object DeviceInfo {
    /**
     * Written into the Atom session by initAtom; it stays 0, giving session "0", unless
     * setSessionId is called before initialization.
     */
    private var sessionId: Long = 0
    val cvSuffix = MetaDataUtils.getAppMetaData("app_cv_suffix", "")
    private var userAgent: String = ""
    /**
     * Placeholder OAIDs that oaid treats as absent; for example, an all-zero UUID returns ""
     * instead of the raw value.
     */
    private val invalidIds = mutableListOf(
        "NA",
        "00000000-0000-0000-0000-000000000000",
        "00000000000000000000000000000000"
    )

    /**
     * Set only after initAtom passes the privacy check, so without consent every getter retries
     * initAtom on each call.
     */
    private var initialized = false

    /**
     * Synchronized so that concurrent callers don't interleave their writes into the map from
     * getParams; the entries below override any keys with the same names, and client_ip is added
     * only when an IP is known.
     */
    @get:Synchronized
    val commonParams: Map<String, String>
        get() {
            if (!initialized) {
                initAtom()
            }
            val params: MutableMap<String, String> = AtomManager.getInstance().getAtomModel().getParams()
            params["ac"] = InkeConfig.getAdTraceCode()
            params["ver"] = "dev"
            params["devi"] = getEvid()
            params["ua"] = userAgent
            if (!TextUtils.isEmpty(AtomInit.getIpAddress2())) {
                params["client_ip"] = AtomInit.getIpAddress2()
            }
            return params
        }

    /**
     * 获取cc
     * @return
     */
    fun getCountryCode(): String {
        if (!initialized) {
            initAtom()
        }
        val ret = AtomManager.getInstance().getAtomModel().getCountryCode()
        return ret
    }

    /**
     * 获取cv
     * @return
     */
    fun getVersionName(): String {
        if (!initialized) {
            initAtom()
        }
        val ret = AtomManager.getInstance().getAtomModel().getVersionName()
        return ret
    }

    /**
     * 获取evid
     * @return
     */
    fun getEvid(): String {
        if (!initialized) {
            initAtom()
        }
        val ret = AtomManager.getInstance().getAtomModel().getEvid()
        return ret
    }

    /**
     * Returns "" when the OAID switch is off or when the stored value is one of invalidIds.
     */
    val oaid: String
        get() {
            if (!AppConfig.isLoadOaidSwitch) {
                return ""
            }
            if (!initialized) {
                initAtom()
            }
            if (invalidIds.contains(AtomManager.getInstance().getAtomModel().getOaid())) {
                return ""
            }
            return AtomManager.getInstance().getAtomModel().getOaid()
        }

    val osVersion: String
        get() {
            if (!initialized) {
                initAtom()
            }
            val ret = AtomManager.getInstance().getAtomModel().getOsVersion()
            return ret
        }

    val smid: String
        get() {
            if (!initialized) {
                initAtom()
            }
            val ret = AtomManager.getInstance().getAtomModel().getSmid()
            return ret
        }
    val ua: String
        get() {
            return try {
                userAgent
            } catch (e: Exception) {
                IKLog.e("getUa Error")
                ""
            }
        }

    fun getInvalidIds(): List<String> {
        return invalidIds
    }

    @Synchronized
    fun init(context: Context?) {
        if (context != null) {
            AtomManager.getInstance().init(context)
        }
    }

    /**
     * Each direct call writes all the fields again; the getters call it only while initialized is
     * false.
     */
    @Synchronized
    fun initAtom() {
        if (!AppConfig.isPrivacyEnabled()) {
            return
        }
        // Set before the fields are written, so the getters never call this again, and a later
        // setSessionId reaches Atom only through a direct initAtom call.
        initialized = true
        val ms = System.currentTimeMillis()
        var phone_id = ""
        try {
            phone_id = PhoneUtil.getDeviceId() ?: ""
        } catch (e: Exception) {
            phone_id = ""
        }
        val params = AtomManager.getInstance().edit()
        val sid = sessionId.toString() + ""
        params.setSession(sid, emptyValue()) // 设置Session ID
        params.setChannel(InkeConfig.getChannelCode()) // 设置渠道号
        params.setLicence(
            InkeConfig.getLicenceId()
        )
        // For example, version "1.2.0" with an empty cvSuffix gives "GUAZISKITS1.2.0_Android".
        params.setVersionName("GUAZISKITS" + AtomInit.getVersionName() + "_Android" + cvSuffix) // 设置客户的版本号
        params.setDeviceId(phone_id)
        params.setNdid("")
        params.setProto("8")
        params.setSourceInfo(
            URLEncoder.encode(
                AutoTrackManager.getInstance().sourceInfo
            )
        )
        params.put(
            "act_id",
            ""
        )
        params.apply()
        val ms1 = System.currentTimeMillis()
    }

    /**
     * Turns off logging and sensitive-ID collection and marks privacy as agreed, all before
     * startCollect begins collection.
     */
    @Synchronized
    fun configureAtom() {
        AtomManager.getInstance().setLogEnabled(false)
        AtomManager.getInstance().setPrivacyAgreed(true)
        AtomManager.getInstance().setSensitiveIdsEnabled(false)
        AtomManager.getInstance().startCollect()
    }

    /**
     * Only the main process asks WebView for its default UA; other processes, or a failed query,
     * fall back to the http.agent system property, and to "" if that is unset.
     */
    @MainThread
    fun initUserAgent() { //仅在主进程中读取WebView默认UA
        if (AppUtils.isMainProcess(AppContextHolder.getContext())) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(AppContextHolder.getContext())
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            }
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = System.getProperty("http.agent") ?: ""
        }
    }

    /**
     * Overwrites the Atom session with the given time as both values; for example, 1500 gives
     * ("1500", "1500"). It does not check privacy or initialized.
     */
    fun reportTime(time: Long) {
        val ms = System.currentTimeMillis()
        val params = AtomManager.getInstance().edit()
        params.setSession(time.toString() + "", time.toString() + "")
        params.apply()
    }

    fun setSessionId(sessionId: Long) {
        this.sessionId = sessionId
    }

    fun emptyValue(): String {
        return ""
    }
}
