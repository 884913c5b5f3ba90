/*
 * Uploads locally stored SLA records in batches and deletes them once the server accepts them. A
 * scheduled task repeatedly calls run with a recycle duration of 60,000, and run hands the work to
 * the IO executor. report reads id/JSON pairs, joins the JSON, and posts it. On a zero dm_error it
 * removes the uploaded ids. An atomic flag keeps runs from overlapping, and a counter stops all
 * reporting after five failed deletes.
 */
package com.wellara.apm.sla

import app.sla.SlaService
import com.wellara.apm.base.request.BaseResult
import com.wellara.apm.IKApm
import com.wellara.apm.base.ScheduleHandlerTask
import com.inkegz.network.RetrofitManager
import com.quavatro.ingkee.logger.IKLog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object SlaReporter : Runnable {

    private const val TAG = "APM_SLA"

    /**
     * Only the caller that flips this from false to true proceeds; an overlapping run returns
     * without doing anything.
     */
    private val reporting = AtomicBoolean(false)

    /**
     * Incremented when a successful upload removes no rows and never reset here, so after five
     * such runs report returns at once.
     */
    private val failCount = AtomicInteger(0)
 
    /**
     * Built on the first start or stop call, with this object passed as the Runnable the scheduler
     * repeats.
     */
    private val task  by lazy {
        ScheduleHandlerTask(recycleDuration = 1000 * 60L, task = this)
    }

    fun start() {
        task.start()
    }

    fun stop() {
        task.stop()
    }

    override fun run() {
        IKApm.getIoExecutor().execute {
            report()
        }
    }

    private fun report() {
        // Stop reporting after repeated cache delete failures
        if (failCount.get() >= 5) {
            return
        }
        if (reporting.compareAndSet(false, true)) {
            // Each pair holds a record id first and its JSON second; the ids let exactly these
            // records be removed later.
            val idWithJsonList = SlaRecorder.getRecords()
            if (idWithJsonList.isEmpty()) {
                IKLog.d(TAG, "Skip Report")
            } else {
                val slaText = SlaRecorder.joinRecords(idWithJsonList.map { 
                    it.second
                })
                val noEmpty = slaText.isNotBlank()
                if (noEmpty) {
                    IKLog.d(TAG, "Start report sla")
                    RetrofitManager.execute<SlaService, BaseResult<*>, Unit>(SlaService::class.java, api = { service ->
                        val body = slaText.toRequestBody("application/json".toMediaType())
                        service.reportSla(body = body)
                    }, onSuccess = { successResult ->
                        if (successResult.dm_error == 0) {
                            IKLog.d(TAG, "Report sla http success: $successResult")
                            IKApm.logger.info("上报${idWithJsonList.size}条SLA数据成功")
                            // Only ids read at the start of this run are removed, so records
                            // stored during the upload wait for the next run.
                            val deleteCount = SlaRecorder.removeRecords(idWithJsonList.map {
                                it.first
                            })
                            IKLog.d(TAG, "Database delete SLA count: $deleteCount")
                            if (deleteCount <= 0) {
                                failCount.addAndGet(1)
                                IKApm.reportLogs("SLA", "Delete sla cache failed.")
                            }
                        } else {
                            IKLog.d(TAG, "Report sla http fail: ${successResult.dm_error}, ${successResult.error_msg}")
                            IKApm.logger.error("上报${idWithJsonList.size}条SLA数据失败 -> ${successResult.error_msg}", true)
                        }
                    }, onFailure = { e ->
                        IKLog.d(TAG, "Report sla http fail: ${e.dm_error}, ${e.error_msg}")
                        IKApm.logger.error("上报${idWithJsonList.size}条SLA数据失败 -> ${e.error_msg}", true)
                    }, onError = { e ->
                        IKLog.d(TAG, "Report sla http fail: ${e.message}")
                        IKApm.logger.error("上报${idWithJsonList.size}条SLA数据失败 -> ${e.message}", true)
                    })
                } else {
                    // A blank joined text has nothing to send, so these records are dropped rather
                    // than read again on every run.
                    SlaRecorder.removeRecords(idWithJsonList.map {
                        it.first
                    })
                }
            }
            // Cleared after execute() returns, not inside its callbacks.
            reporting.set(false)
        }
    }
}
