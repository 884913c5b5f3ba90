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
import com.quavatro.ingkee.autotrack.utils.AppUtils
import com.quavatro.ingkee.logger.IKLog
import java.net.URLEncoder

object DeviceInfo {
    private var sessionId: Long = 0
    val cvSuffix = MetaDataUtils.getAppMetaData("app_cv_suffix", "")
    private var userAgent: String = ""
    private val invalidIds = mutableListOf(
        "NA",
        "00000000-0000-0000-0000-000000000000",
        "00000000000000000000000000000000"
    )

    private var initialized = false

    @get:Synchronized
    val commonParams: Map<String, String>
        get() {
            if (!initialized) {
                initAtom()
            }
            val params: MutableMap<String, String> = AtomManager.n().i().r()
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
        val ret = AtomManager.n().i().d()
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
        val ret = AtomManager.n().i().e()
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
        val ret = AtomManager.n().i().f()
        return ret
    }

    val oaid: String
        get() {
            if (!AppConfig.isLoadOaidSwitch) {
                return ""
            }
            if (!initialized) {
                initAtom()
            }
            if (invalidIds.contains(AtomManager.n().i().l())) {
                return ""
            }
            return AtomManager.n().i().l()
        }

    val osVersion: String
        get() {
            if (!initialized) {
                initAtom()
            }
            val ret = AtomManager.n().i().m()
            return ret
        }

    val smid: String
        get() {
            if (!initialized) {
                initAtom()
            }
            val ret = AtomManager.n().i().n()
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
            AtomManager.n().r(context)
        }
    }

    @Synchronized
    fun initAtom() {
        if (!AppConfig.isPrivacyEnabled()) {
            return
        }
        initialized = true
        val ms = System.currentTimeMillis()
        var phone_id = ""
        try {
            phone_id = PhoneUtil.getDeviceId() ?: ""
        } catch (e: Exception) {
            phone_id = ""
        }
        val params = AtomManager.n().h()
        val sid = sessionId.toString() + ""
        params.J(sid, emptyValue()) // 设置Session ID
        params.v(InkeConfig.getChannelCode()) // 设置渠道号
        params.B(
            InkeConfig.getLicenceId()
        )
        params.w("GUAZISKITS" + AtomInit.getVersionName() + "_Android" + cvSuffix) // 设置客户的版本号
        params.x(phone_id)
        params.C("")
        params.G("8")
        params.I(
            URLEncoder.encode(
                AutoTrackManager.getInstance().sourceInfo
            )
        )
        params.y(
            "act_id",
            ""
        )
        params.a()
        val ms1 = System.currentTimeMillis()
    }

    @Synchronized
    fun configureAtom() {
        AtomManager.n().z(false)
        AtomManager.n().A(true)
        AtomManager.n().B(false)
        AtomManager.n().u()
    }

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

    fun reportTime(time: Long) {
        val ms = System.currentTimeMillis()
        val params = AtomManager.n().h()
        params.J(time.toString() + "", time.toString() + "")
        params.a()
    }

    fun setSessionId(sessionId: Long) {
        this.sessionId = sessionId
    }

    fun emptyValue(): String {
        return ""
    }
}
