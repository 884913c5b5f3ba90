/*
 * Shows the skit to continue watching as a custom-layout notification and keeps it current.
 * loadContinueSkit fills the private title, cover, episode and timestamp fields, which
 * createRemoteViews and formatElapsedTime read, so it should run before a notification is built.
 * buildNotification wires a tap broadcast and loads the cover asynchronously; refreshNotification
 * reposts under the same id to update the elapsed-time text. stopResident cancels refreshJob,
 * removes the notification and stops ResidentService.
 */
package app.notify.resident

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.common.AppConfig
import app.common.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import com.lansanex.guaziskits.R
import com.lansanex.guaziskits.push.ResidentService
import kotlinx.coroutines.Job
import kotlin.random.Random

/**
 * 后台存活的通知；
 * - 通知的内容不是纯文本的；
 */
object ResidentNotifier {

    /**
     * Until loadContinueSkit runs, the title is empty, an episode of -1 hides the episode line,
     * and a timestamp of 0 makes the elapsed text a very large number of days.
     */
    private var imageUrl: String = ""
    private var title: String = ""
    private var episodeNumber: Int = -1
    private var timestampMillis: Long = 0
    var refreshJob: Job? = null

    /**
     * Takes the skit to continue (AppConfig.saveContinueSkit) as the content, watched now; gives
     * its id, or null when none is saved.
     */
    fun loadContinueSkit(): Int? {
        // The saved value splits into an id and a triple of title, cover URL and episode number.
        val (skitId, skit) = AppConfig.getContinueSkit() ?: return null
        title = skit.first
        imageUrl = skit.second
        episodeNumber = skit.third
        // Elapsed time is measured from this call, not from any time stored with the skit.
        timestampMillis = System.currentTimeMillis()
        return skitId
    }

    fun cancelRefreshJob() {
        refreshJob?.cancel()
        refreshJob = null
    }

    fun buildNotification(context: Context, remoteViews: RemoteViews? = null): Notification {
        val fixedRemoteViews = remoteViews ?: createRemoteViews(context)

        val flagMutableCompat =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        val intent = Intent("com.guaziskits.resident.continue")
        // A random request code gives each build its own broadcast PendingIntent instead of
        // reusing an earlier one.
        val pendingIntent = PendingIntent.getBroadcast(
            context, Random.nextInt(), intent, flagMutableCompat
        )

        // On Android 8.0 and later, the "pre84" channel must already exist or the system will not
        // show the notification.
        val notification = NotificationCompat.Builder(context, "pre84").apply {
            setSmallIcon(R.mipmap.ic_launcher)
            setAutoCancel(true)
            setCustomContentView(fixedRemoteViews)
            setCustomBigContentView(fixedRemoteViews)
            setContentIntent(pendingIntent)

            setPriority(NotificationCompat.PRIORITY_HIGH)
        }.build()

        //加载视频封面
        try {
            // Glide re-posts the notification under id 310823 once the cover loads, which must
            // match the id used in refreshNotification and stopResident. Failures are swallowed, so
            // the notification is still returned without a cover.
            val notificationTarget = NotificationTarget(
                context,
                40.dp,
                50.dp,
                R.id.image_cover,
                fixedRemoteViews,
                notification,
                310823,
                null
            )
            Glide.with(context).asBitmap()
                .placeholder(R.mipmap.ic_launcher)
                .load(imageUrl)
                .into(notificationTarget)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return notification
    }

    private fun getNotificationManager(context: Context) =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun createRemoteViews(context: Context): RemoteViews {
        val flagMutableCompat =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

        // The fixed request code 1 means every build reuses the same close PendingIntent.
        val cancelIntent = PendingIntent.getBroadcast(
            context, 1, Intent("com.guaziskits.resident.close"), flagMutableCompat
        )

        val customView = RemoteViews(context.packageName, R.layout.layout_small_resident)
        // 非小米/红米机型设置内边距
        if (
            !TextUtils.equals(Build.BRAND.trim().lowercase(), "xiaomi") &&
            !TextUtils.equals(Build.BRAND.trim().lowercase(), "redmi")
        ) {
            customView.setViewPadding(
                R.id.root_layout, 15.dp, 15.dp, 15.dp, 15.dp
            )
        }
        customView.setOnClickPendingIntent(R.id.img_close, cancelIntent)
        customView.setTextViewText(R.id.tv_title, title)
        customView.setTextViewText(R.id.tv_timestamp, formatElapsedTime())
        // An episode of zero or less leaves the layout's default text in place.
        if (episodeNumber > 0) {
            customView.setTextViewText(R.id.tv_episode_number, "观看至第${episodeNumber}集")
        }
        return customView
    }

    /**
     * Integer division truncates each unit: 59 min 59 s gives 59 minutes, 90 min gives 1 hour, and
     * 50 h gives 2 days. A negative difference, such as after a clock change, counts as just now.
     */
    private fun formatElapsedTime(): String {
        val diff = System.currentTimeMillis() - timestampMillis
        val diffInSeconds = diff / 1000
        val diffInMinutes = diffInSeconds / 60
        val diffInHours = diffInMinutes / 60
        val diffInDays = diffInHours / 24

        return when {
            diffInMinutes < 1 -> "刚刚"
            diffInMinutes < 60 -> "${diffInMinutes}分钟前"
            diffInHours < 24 -> "${diffInHours}小时前"
            else -> "${diffInDays}天前"
        }
    }

    /**
     * 停止后台存活；
     */
    fun stopResident(context: Context) {
        // The job is cancelled first so it cannot repost the notification after it has been
        // removed.
        cancelRefreshJob()
        getNotificationManager(context).cancel(310823)
        context.stopService(Intent(context, ResidentService::class.java))
    }

    /**
     * 刷新通知；
     */
    fun refreshNotification(context: Context) {
        val remoteViews = createRemoteViews(context)
        remoteViews.setTextViewText(R.id.tv_timestamp, formatElapsedTime())
        // Posting again under the same id replaces the shown notification in place instead of
        // adding a second one.
        getNotificationManager(context).notify(
            310823, buildNotification(
                context, remoteViews
            )
        )
    }
}
