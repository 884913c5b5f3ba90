/*
 * Wires push notifications into the app. A click router callback is registered with PushFacade,
 * which is initialised with a config supplying app identity, device parameters, a registration
 * endpoint, notification channels and vendor loaders. At creation the router is added only when
 * the privacy flag is set. At ready time the facade is initialised, and the router is added only
 * if getCallbacks is empty, which avoids adding a second router when creation already added one.
 * Clicking a notification link sends a tracking event, then either routes inside the running app
 * or relaunches it with the link.
 */
package app.bootstrap

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cylatia.track.Trackers
import com.lansanex.guaziskits.GuaziSkitsApplication
import com.lansanex.guaziskits.home.HomeActivity
import com.lansanex.guaziskits.trackbean.GuaZiPushClick
import account.data.PushCallback
import account.data.PushFacade
import app.common.AppConfig
import app.common.NameRegistry
import app.device.DeviceInfo
import app.exit.IntParser
import app.push.loader.PushLoader
import app.push.loader.mipush.MiPushLoader
import push.oppo.OppoPushLoader
import push.vivo.VivoPushLoader
import route.GuaziskitsRoute
import org.json.JSONObject

/**
 * 推送组件初始化。
 */
class PushInit : AppComponent() {

    override fun onAppCreate(application: Application) {
        super.onAppCreate(application)
        if (!AppConfig.getIsPrivacyEnabled()) {
            return
        }
        registerPush()
    }

    override fun onAppReady(application: Application) {
        super.onAppReady(application)
        PushFacade.getInstance().init(application, PushConfigProvider())
        if (PushFacade.getInstance().getCallbacks().isEmpty()) {
            registerPush()
        }
    }

    fun registerPush() {
        PushFacade.getInstance().addCallback(PushClickRouter())
    }

    class PushConfigProvider : PushFacade.PushConfig {
        override fun getAppName(): String = "guaziskits"

        override fun getSmid(): String = DeviceInfo.smid

        override fun getExtras(): Map<String, String> = DeviceInfo.commonParams

        /**
         * Chooses between the production and test registration endpoints based on
         * AppConfig.isHostConfigEnabled.
         */
        override fun getChannelKey(): String =
            if (AppConfig.isHostConfigEnabled()) {
                "https://push.example/api/push/register"
            } else {
                "https://push-test.example/api/push/register"
            }

        /**
         * Creates the group before the channel that names it as its group.
         */
        override fun createNotificationChannels(notificationManager: NotificationManager) {
            notificationManager.createNotificationChannelGroup(
                NotificationChannelGroup("guaziskits_group_id", "云天剧场"),
            )

            val channel =
                NotificationChannel(
                    "pre84",
                    "云天剧场",
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            channel.group = "guaziskits_group_id"
            notificationManager.createNotificationChannel(channel)
        }

        override fun getLoaders(): List<PushLoader> =
            listOf(OppoPushLoader(), VivoPushLoader(), MiPushLoader())
    }

    class PushClickRouter : PushCallback {
        /**
         * Pass-through messages are ignored.
         */
        override fun onPassThrough(context: Context, pushType: Int, msg: JSONObject) = Unit

        override fun onNotificationLink(context: Context, pushType: Int, link: String) {
            // Reads skits_id from the parsed link parameters. A failed parse or missing key yields
            // null, and parseIntOrDefault is given -1 as its default, so a link without skits_id
            // should track a click with id -1.
            val skitsId = GuaziskitsRoute.parseUrl(link)?.second?.get("skits_id")
            val parsedSkitsId = IntParser.parseIntOrDefault(skitsId, -1)
            val trackData = GuaZiPushClick(parsedSkitsId)
            Trackers.sendTrackData(trackData)

            // When NameRegistry shows HomeActivity is alive, the link is routed inside the app.
            if (NameRegistry.isRegistered(HomeActivity::class.java.simpleName)) {
                GuaziskitsRoute.navigate(context, link)
                return
            }

            val appContext = GuaziSkitsApplication.getApp()
            // Otherwise restarts the app from its launch intent with the link as data. If the
            // package has no launch intent, the click is dropped.
            val intent =
                appContext.packageManager.getLaunchIntentForPackage(appContext.packageName)
                    ?: return
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.data = Uri.parse(link)
            context.startActivity(intent)
        }
    }
}
