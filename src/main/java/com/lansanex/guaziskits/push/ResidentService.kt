/*
 * A started service that puts the resident notification in the foreground for the skit
 * ResidentNotifier reports, or stops itself when there is none. Each start sends a show-tracking
 * event and replaces any earlier refresh coroutine with a new one on the main-thread scope.
 * onDestroy cancels that job and the whole scope, so no refresh outlives the service.
 */
package com.lansanex.guaziskits.push

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.notify.resident.ResidentNotifier
import com.cylatia.track.Trackers
import com.lansanex.guaziskits.trackbean.GuaZiPermanentNotifyShow
import com.quavatro.ingkee.logger.IKLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Runs the resident notification in the foreground: each start shows the skit to continue (as
 * AppConfig holds it) and refreshes its elapsed time every 60 s until ResidentNotifier.stopResident.
 */
class ResidentService : Service() {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null skit means nothing to continue, so the service stops without ever calling
        // startForeground.
        val skitId = ResidentNotifier.loadContinueSkit()
        if (skitId == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        startForeground(310823, ResidentNotifier.buildNotification(this))
        Trackers.sendTrackData(GuaZiPermanentNotifyShow(skitId))
        // Cancelling first keeps a single refresh loop running even when start() is called
        // repeatedly.
        ResidentNotifier.cancelRefreshJob()
        ResidentNotifier.refreshJob = scope.launch { startUpdateTime(this@ResidentService) }
        // START_NOT_STICKY: if the system kills the service it is not recreated until start() is
        // called again.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        ResidentNotifier.cancelRefreshJob()
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        /** Shows (or updates) the resident notification with the skit just recorded to continue. */
        @JvmStatic
        fun start(context: Context) {
            try {
                context.startService(Intent(context, ResidentService::class.java))
            } catch (e: IllegalStateException) {
                // the platform refuses a start from the background
                IKLog.e("ResidentService", "start refused: $e")
            }
        }
    }
}
