/*
 * Lifecycle component that wires APM and the long connection into the app. onAppCreate builds
 * IKApm's init data and starts IKApm with its plugins and the connection manager. onAppReady sets
 * the business host and, when a user is already signed in, runs the login path. Login and logout
 * connect and disconnect the long connection. Each host can be replaced through a system property,
 * and an empty property counts as unset.
 */
package app.bootstrap

import android.app.Application
import android.os.SystemClock
import app.apm.crash.info.CommonParams
import app.behavior.BehaviorPlugin
import app.common.AppConfig
import app.connection.ConnConfig
import app.connection.ConnManager
import app.crash.CrashPlugin
import app.sdk.connection.protocol.uint.UInt32
import app.sla.SlaPlugin
import com.inkegz.network.RetrofitManager
import com.quavatro.ingkee.atom.AtomManager
import com.lansanex.guaziskits.UserManager
import com.wellara.apm.IKApm
import com.wellara.apm.hts.HtsPlugin
import com.wellara.apm.trace.TracePlugin
import com.wellara.apm.util.AppUtil
import com.wellara.conn.core.address.ConnAddress
import com.wellara.facade.InKeConnFacade

/**
 * APM（崩溃、卡顿、启动、SLA、长链接代理、用户行为）初始化组件；长链接随登录建立。
 */
class ApmInit : AppComponent() {

    /**
     * Supplies the common report fields: parameters from AtomManager, no extra headers, and the
     * current user id.
     */
    object Params : CommonParams {
        override fun getParams(): Map<String, Any> = AtomManager.getInstance().getAtomModel().getParams()

        override fun getHeaders(): Map<String, String> = emptyMap()

        override fun getUserId(): Long = UserManager.getUserId()

        override fun getAppKey(): String = APP_NAME
    }

    override fun onAppCreate(application: Application) {
        super.onAppCreate(application)
        val now = System.currentTimeMillis()
        val initData = IKApm.InitData(
            appName = APP_NAME,
            appVersion = app.crash.DeviceInfo.getAppVersionName(application),
            isTestEnv = !AppConfig.isHostConfigEnabled(),
            dataAccessor = Params,
            startupTimestamp = now,
            startupTimeFormatString = AppUtil.formatDateTime(now),
            startupUpTimestamp = SystemClock.uptimeMillis(),
            cvName = AtomManager.getInstance().getAtomModel().getVersionName()
        )
        IKApm.init(
            application, initData, host(REPORT_HOST), host(UPLOAD_HOST),
            listOf(CrashPlugin(), TracePlugin(), SlaPlugin(), HtsPlugin(), BehaviorPlugin())
        )
        ConnManager.getInstance().init(application, ConnConfig(UInt32.valueOf(0L)))
    }

    override fun onAppReady(application: Application) {
        super.onAppReady(application)
        IKApm.setBusinessHost(host(APP_HOST))
        // A session restored at start gets the same APM login and connection as a fresh login.
        if (UserManager.isLoggedIn()) {
            onUserLogin()
        }
    }

    override fun onUserLogin() {
        super.onUserLogin()
        IKApm.login(UserManager.getUserInfo()?.sid)
        // The setting must be "host:port". For example, "h:9000" gives host h and port 9000. A
        // value without ':' makes conn[1] throw, and a non-numeric port throws
        // NumberFormatException.
        val conn = (System.getProperty(CONN_SETTING)?.takeIf { it.isNotEmpty() } ?: CONN_HOST).split(':')
        InKeConnFacade.getInstance().connect(ConnAddress(conn[0], conn[1].toInt()), UserManager.getUserId())
    }

    override fun onUserLogout() {
        super.onUserLogout()
        InKeConnFacade.getInstance().disconnect()
    }

    companion object {
        const val APP_NAME = "guaziskits"
        private const val REPORT_HOST = "https://apm.host.example"
        private const val UPLOAD_HOST = "https://upload.host.example"
        private const val APP_HOST = "https://service.host.example"
        private const val CONN_HOST = "conn.host.example:8080"

        /** The long-connection server ("host:port") when the replacement servers run here. */
        const val CONN_SETTING = "guaziskits.conn"

        /** The host setting (RetrofitManager.SERVER_PROPERTY) points these hosts at the replacement server. */
        private fun host(url: String) = System.getProperty(RetrofitManager.SERVER_PROPERTY)?.takeIf { it.isNotEmpty() } ?: url
    }
}
