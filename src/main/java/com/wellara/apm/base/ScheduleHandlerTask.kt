/*
 * Runs a Runnable on the looper of MainThreadPoster's worker thread through Handler messages. The
 * first run comes after firstTimeDelayDuration, and later runs come every recycleDuration
 * milliseconds when recycleExecute is set; both default to 60,000 ms. The running flag makes start
 * and stop idempotent. The handler checks the flag again, so a task stopped between posting and
 * delivery does not run.
 */
package com.wellara.apm.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.apm.crash.info.MainThreadPoster
import java.util.concurrent.atomic.AtomicBoolean

internal class ScheduleHandlerTask(
    val recycleExecute: Boolean = true,
    val recycleDuration: Long = 1 * 60 * 1000,
    private val firstTimeDelayDuration: Long = 1 * 60 * 1000,
    private val task: Runnable
) {

    private val running = AtomicBoolean(false)

    private val handler: Handler by lazy {
        var looper = MainThreadPoster.workerThread().looper
        // A missing looper triggers a thread reset and a second lookup.
        if (looper == null) {
            MainThreadPoster.resetThread()
            looper = MainThreadPoster.workerThread().looper
        }
        TaskHandler(this, looper)
    }

    fun start() {
        if (running.compareAndSet(false, true)) {
            if (firstTimeDelayDuration > 0) {
                handler.sendEmptyMessageDelayed(MSG_ID, firstTimeDelayDuration)
            } else {
                handler.sendEmptyMessage(MSG_ID)
            }
        }
    }

    fun stop() {
        if (running.compareAndSet(true, false)) {
            handler.removeMessages(MSG_ID)
        }
    }

    private class TaskHandler(private val task: ScheduleHandlerTask, looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_ID && task.running.get()) {
                task.task.run()

                if (task.recycleExecute) {
                    // 继续循环
                    if (task.running.get()) {
                        task.handler.sendEmptyMessageDelayed(MSG_ID, task.recycleDuration)
                    }
                } else {
                    // A one-shot task clears running here so that a later start can schedule it
                    // again.
                    task.stop()
                }
            }
        }
    }

    private companion object {
        private const val MSG_ID = 0
    }
}
