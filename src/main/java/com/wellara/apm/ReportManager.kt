/*
 * Collects APM issues into a local database and uploads them to a report host. Remote config
 * fetched by requestConfig sets how lag issues are grouped. recordIssue sends crashes to an
 * immediate save-and-upload, buffers lag issues in memory and writes them in groups, and stores
 * other issues directly. Flushes read stored rows, upload any local stack files through
 * uploadMedia, post the batch with sendReport, and delete the rows the server accepts. The
 * flushing flag and the object lock stop a flush and a crash upload from sending the same rows at
 * once, and config or file-upload failures raise sampled alerts through sendAlert.
 */
package com.wellara.apm

import android.util.Log
import app.apm.crash.clearCrashCache
import app.common.model.Issue
import app.common.network.FileRequestBody
import app.common.network.ReportApi
import com.wellara.apm.base.database.dao.ReportDataDao
import com.wellara.apm.base.database.tables.ReportData
import com.wellara.apm.base.request.BaseResult
import com.wellara.apm.base.request.ConfigRequest
import com.wellara.apm.base.request.ConfigResult
import com.wellara.apm.base.request.ReportErrorResult
import com.wellara.apm.base.request.UploadBean
import com.wellara.apm.util.AppUtil
import com.wellara.apm.util.G
import com.wellara.apm.util.toJson
import com.inkegz.network.RetrofitManager
import com.quavatro.ingkee.logger.IKLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

internal object ReportManager {
    /**
     * Set while a flush runs. A caller that loses compareAndSet returns at once instead of
     * waiting.
     */
    private val flushing = AtomicBoolean(false)
    private val dao = ReportDataDao()

    /**
     * Newest lag issues sit at the front and the oldest at the back. Only addToLagBuffer touches
     * this list, and it empties it whenever a full group is written.
     */
    private val recentIssues = LinkedList<Issue>()
    /**
     * These defaults hold until applyConfig finds a LAG entry in the config.
     */
    private var lagPeriodMs: Long = 60000L
    private var lagQuantity: Int = 5

    private val ioExecutor by lazy { Dispatchers.IO.asExecutor() }

    fun requestConfig(appName: String, uid: String?, callback: (ConfigResult?) -> Unit) {
        // With no known report host this returns without ever calling the callback.
        val reportDomain = DomainManager.peekReportHost() ?: return
        val baseUrl = "$reportDomain/api/cfg/config"

        // A non-empty uid adds "proxy" to the requested config types.
        val requestTypes = if (uid.isNullOrEmpty()) {
            arrayOf("apm", "sla")
        } else {
            arrayOf("apm", "proxy", "sla")
        }

        val configRequest = ConfigRequest(appName, "2.4.8", uid, requestTypes)

        // A non-zero dm_error, null data, a failure result or a thrown error all fall back to the
        // cached config and raise a startup alert.
        RetrofitManager.enqueue<ReportApi, BaseResult<ConfigResult>>(
            ReportApi::class.java,
            api = { it.fetchConfig(baseUrl, configRequest) },
            onSuccess = { res ->
                if (res.dm_error == 0 && res.data != null) {
                    Log.e("APM", "requestConfig success")
                    IKApm.logger.debug("APM配置请求成功")
                    applyConfig(res.data, callback)
                } else {
                    IKApm.logger.error("APM配置请求失败 -> ${res.error_msg}", true)
                    loadCachedConfig(callback)
                    reportStartupError(baseUrl, configRequest.toJson(), "${res.dm_error}, ${res.error_msg}")
                }
            },
            onFailure = { res ->
                IKApm.logger.error("APM配置请求失败 -> ${res.error_msg}", true)
                loadCachedConfig(callback)
                reportStartupError(baseUrl, configRequest.toJson(), "${res.dm_error}, ${res.error_msg}")
            },
            onError = { t ->
                IKApm.logger.error("APM配置请求失败 -> ${t.message}", true)
                loadCachedConfig(callback)
                reportStartupError(baseUrl, configRequest.toJson(), t.toString())
            }
        )
    }

    /**
     * The callback receives null when the cache is absent, cannot be parsed, or throws while being
     * applied.
     */
    private fun loadCachedConfig(callback: (ConfigResult?) -> Unit) {
        val cachedConfig = IKApm.getSharedPreferences()?.getString("config", null)
        if (cachedConfig != null) {
            Log.e("APM", "Use cache config: $cachedConfig")
            // A parse error becomes null, so a corrupt cache falls through to callback(null).
            val cachedConfigResult = try {
                G.fromJson(cachedConfig, ConfigResult::class.java)
            } catch (e: Exception) {
                null
            }
            try {
                if (cachedConfigResult != null) {
                    IKApm.logger.debug("APM配置请求失败, 加载配置缓存.")
                    applyConfig(cachedConfigResult, callback)
                    return
                }
            } catch (e: Exception) {
            }
        }

        // Reached when nothing is cached, the cache cannot be parsed, or applying it threw.
        callback(null)
    }

    /**
     * Only LAG entries change state, and with several LAG entries the last one wins. The callback
     * runs before the result is persisted, and a cached config passed in is written back
     * unchanged.
     */
    private fun applyConfig(it: ConfigResult, callback: (ConfigResult?) -> Unit) {
        it.apm?.allowed_report_types?.forEach {
            if (it.type == "LAG") {
                lagPeriodMs = it.period
                lagQuantity = it.quantity
            }
        }
        callback(it)
        IKApm.getSharedPreferences()?.edit()?.putString("config", it.toJson())?.apply()
    }

    /**
     * Unlike flushStoredReports, this uploads every stored row whatever the count.
     */
    fun flushLocalBatch() {
        if (flushing.compareAndSet(false, true)) {
            // Shares the object lock with saveIssue and flushStoredReports, so rows are read and
            // uploaded by one caller at a time.
            synchronized(this) { uploadRecords(dao.getReportData()) }
            flushing.set(false)
        }
    }

    /**
     * 发送新的消息
     */
    fun recordIssue(issue: Issue, isCrash: Boolean, isBatch: Boolean) {
        // Issues recorded while APM is not running are dropped without being stored.
        if (!IKApm.isApmRunning()) {
            return
        }

        Log.w("APM", "[record] ${issue.type}, ${issue.content}")

        // isCrash is checked before the type, so a crash is uploaded at once even when isBatch is
        // false. isBatch only decides whether a flush follows a normal store.
        when {
            isCrash -> saveIssue(issue)
            // A flush follows only when this issue completed a group that was written to the
            // table.
            issue.type == "LAG" -> if (addToLagBuffer(issue) && isBatch) flushStoredReports()
            else -> {
                val rowid = dao.insert(issue)
                // A negative row id means the insert failed, so no flush is started.
                if (rowid >= 0 && isBatch) flushStoredReports()
            }
        }
    }

    /**
     * 将卡顿信息临时加入聚合列表
     */
    private fun addToLagBuffer(issue: Issue): Boolean {
        // A quantity of zero or less disables lag recording: the issue is neither buffered nor
        // stored.
        if (lagQuantity <= 0) {
            return false
        }

        // Each pass compares the new issue's time with the current oldest entry and drops that
        // entry, along with its stack file, if the gap exceeds lagPeriodMs. Example: with a period
        // of 60000 and buffered times 10000 (front) and 5000 (back), a new issue at 70000 drops
        // 5000 (gap 65000) and keeps 10000 (gap 60000, not greater).
        for (i in recentIssues.indices.reversed()) {
            if (issue.time - recentIssues.last.time > lagPeriodMs) {
                val statckFilePath = recentIssues.removeLast().content.optString("statck_file")

                if (statckFilePath.isNotEmpty()) {
                    val statckFile = File(statckFilePath)
                    if (statckFile.exists()) {
                        statckFile.delete()
                    }
                }
            }
        }

        // Example: with a quantity of 5, the fifth buffered issue triggers one insert of all five,
        // and the buffer empties.
        recentIssues.addFirst(issue)
        if (recentIssues.size >= lagQuantity) {
            dao.insert(recentIssues)
            recentIssues.clear()
            return true
        }

        return false
    }

    /**
     * ids are the database row ids of the records packed into reportData.
     */
    private fun sendReport(reportData: JSONObject, vararg ids: String) {
        val body = reportData.toString().toRequestBody("text/plain".toMediaTypeOrNull())

        // With no host or a failed request, the rows stay in the table for a later flush.
        val baseResult = reportToServer(body) ?: return
        if (baseResult.dm_error == 0) {
            Log.i("APM", "report success, report count: ${ids.size}")
            IKApm.logger.info("上报${ids.size}条Trace事件成功 -> $reportData")
            dao.delete(*ids)
        } else {
            // Code 499 also deletes the rows, so they are not retried, but it is still logged as a
            // failure.
            if (baseResult.dm_error == 499) {
                // 格式错误，删除缓存，仍然走上报fail的流程
                dao.delete(*ids)
                Log.e("APM", "delete format error data")
            }

            Log.e("APM", "report service error: ${baseResult.dm_error}, ${baseResult.error_msg}")
            IKApm.logger.warn("上报${ids.size}条Trace事件失败 -> $reportData", true)
        }
    }

    /**
     * Runs synchronously on the calling thread. It returns the server result for any response the
     * call treats as success, and null on failure, on error or when no host is known.
     */
    private fun reportToServer(body: RequestBody): BaseResult<*>? {
        val reportDomain = DomainManager.getReportHost() ?: return null

        val baseUrl = "$reportDomain/api/apm/report"

        return RetrofitManager.execute<ReportApi, BaseResult<*>, BaseResult<*>?>(
            ReportApi::class.java,
            api = { it.postData(baseUrl, body) },
            onSuccess = { it },
            onFailure = {
                Log.e("APM", "report fail: ${it.dm_error}, ${it.error_msg}")
                null
            },
            onError = {
                Log.e("APM", "report error: $it\n${it.stackTraceToString()}")
                null
            }
        )
    }

    private fun reportStartupError(url: String, body: String, error: String) {
        sendAlert("APM启动异常", url, body, error, 1000)
    }

    private fun reportUploadError(url: String, body: String, error: String) {
        sendAlert("APM上传异常", url, body, error, 1000)
    }

    /**
     * Example of the sampling below with a rate of 1000: a call at a millisecond count ending in
     * 000 sends, and one ending in 001 does not. A rate of 0 disables alerts, and nothing is sent
     * before init data exists.
     */
    private fun sendAlert(alertTitle: String, url: String?, body: String?, error: String, rate: Int) {
        val initData = IKApm.getInitData()

        // 按当前时间取模抽样，约每 rate 次才发送一次告警
        if (rate == 0 || initData == null || (System.currentTimeMillis() % rate) != 0L) {
            return
        }

        // The uid line reads "[uid] 0" when no user id is available. The url and param lines
        // appear only when those values are given.
        val msg = buildString {
            append("[").append(alertTitle).append("]").append('\n')
            append("[").append("appName").append("] ").append(initData.appName).append('\n')
            append("[").append("cv").append("] ").append(initData.cvName ?: "").append('\n')
            append("[").append("uid").append("] ").append(initData.dataAccessor?.getUserId() ?: 0).append('\n')
            append("[").append("time").append("] ").append(AppUtil.formatDateTime(System.currentTimeMillis()))

            if (url != null) {
                append('\n').append("[").append("url").append("] ").append(url)
            }
            if (body != null) {
                append('\n').append("[").append("param").append("] ").append(body)
            }
            append('\n').append("[").append("error").append("] ").append(error)
        }

        Log.e("APM", msg)

        // 设置了本机替代服务器时告警也发到那里
        val alertHost = System.getProperty(RetrofitManager.SERVER_PROPERTY)?.takeIf { it.isNotEmpty() } ?: "https://oapi.dingtalk.com"
        val baseUrl = "$alertHost/robot/send"
        // Test environments use a separate access value.
        val access =
            if (initData.isTestEnv) "YOUR_DINGTALK_TEST_ACCESS_TOKEN" else "YOUR_DINGTALK_ACCESS_TOKEN"

        val reportData = JSONObject().apply {
            put("msgtype", "text")
            put("text", JSONObject().put("content", msg))
        }

        // Fire-and-forget: the result is only logged and never retried.
        RetrofitManager.launch<ReportApi, ReportErrorResult, Unit>(
            ReportApi::class.java,
            api = { it.reportError(baseUrl, access, reportData.toString().toRequestBody("text/plain".toMediaTypeOrNull())) },
            onSuccess = {
                if (it.errcode == 0) {
                    Log.w("APM", "reportError success")
                } else {
                    Log.e("APM", "reportError service fail: ${it.errcode}, ${it.errmsg}")
                }
            },
            onFailure = {
                Log.e("APM", "reportError fail: ${it.errcode}, ${it.errmsg}")
            },
            onError = {
                Log.e("APM", "reportError error: $it\n${it.stackTraceToString()}")
            }
        )
    }

    // Holds the lock the flushes read and upload under, so a crash row is never sent twice.
    @Synchronized
    private fun saveIssue(issue: Issue) {
        // The row is stored before the upload, so if the upload fails the crash stays in the table
        // for a later flush.
        val reportData = ReportData(issue.type, issue.content.toString())
        val rowid = dao.insert(reportData)
        // The id is set so that prepareRecord and sendReport can delete or update this row.
        reportData.id = rowid
        if (rowid >= 0) {
            uploadRecords(listOf(reportData))
        }
    }

    fun flushStoredReports() {
        if (!flushing.compareAndSet(false, true)) {
            return
        }

        // The count is read before taking the lock.
        val count = dao.count()

        if (count > 0) synchronized(this) {
            uploadRecords(
                when {
                    // Example: 200 rows clear all rows and the crash cache and send nothing; 10
                    // rows are all sent; 2 rows are left for a later flush.
                    count > 150 -> {
                        dao.deleteAll()
                        clearCrashCache()
                        emptyList()
                    }

                    count > 3 -> {
                        dao.getReportData()
                    }

                    else -> {
                        emptyList()
                    }
                }
            )
        }

        flushing.set(false)
    }

    /**
     * All accepted records go out in one request. Records that prepareRecord rejects are left out
     * of the batch.
     */
    private fun uploadRecords(records: List<ReportData>) {
        if (records.isEmpty()) {
            return
        }

        // Any exception, including malformed stored content, aborts the whole batch and is only
        // logged.
        runCatching {
            val reports = mutableListOf<String>()
            val jsonArray = JSONArray()

            for (record in records) {
                // Content is parsed once here and passed on, so a stack URL written by
                // uploadStackFile ends up in the batch.
                val content = JSONObject(record.content)
                if (prepareRecord(record, content)) {
                    reports.add(record.id.toString())
                    jsonArray.put(content)
                }
            }

            if (jsonArray.length() > 0) {
                sendReport(
                    JSONObject().put("data", jsonArray),
                    *reports.toTypedArray()
                )
            }
        }.onSuccess {
            IKLog.d("APM", "Flush local data success")
        }.onFailure {
            IKLog.e("APM", "Flush local data fail", it)
        }
    }

    /**
     * Only the five listed types need a stack file. With no path, the row is deleted and skipped,
     * except STARTUP, which is sent without one. A path starting with "http" is treated as already
     * uploaded and sent as is. Any other path is taken as a local file and uploaded first.
     */
    private fun prepareRecord(record: ReportData, content: JSONObject?): Boolean {
        val jsonObject = content ?: JSONObject(record.content)
        val stackFilePath = jsonObject.optString("statck_file")

        if (record.type in arrayOf("STARTUP", "CRASH", "LAG", "ANR", "EVIL_METHOD")) {
            when {
                stackFilePath.isNullOrEmpty() -> {
                    if (record.type != "STARTUP") {
                        dao.delete(record.id!!.toString())
                        return false
                    }
                }

                !stackFilePath.startsWith("http") -> {
                    return uploadStackFile(record, jsonObject, File(stackFilePath))
                }
            }
        }

        return true
    }

    /**
     * On success the local file is deleted and the row is rewritten with the remote URL, so a
     * later retry does not upload it again. A missing file deletes the row, while a failed upload
     * keeps it for retry; both cases return false.
     */
    private fun uploadStackFile(record: ReportData, content: JSONObject, stackFile: File): Boolean {
        if (stackFile.exists()) {
            val data = uploadMedia(FileRequestBody(stackFile), stackFile.extension)
            if (data != null) {
                stackFile.delete()
                content.put("statck_file", data.url)
                record.content = content.toString()
                dao.update(record)
                IKApm.logger.info("上传文件成功 -> ${data.url}")
                return true
            }
        } else {
            dao.delete(record.id!!.toString())
        }

        IKApm.logger.warn("上传文件失败", true)
        return false
    }

    /**
     * Sends the file extension as the suffix with the fixed "stack" category. A non-zero dm_error,
     * a failure or an error raises a sampled upload alert and returns null.
     */
    private fun uploadMedia(body: RequestBody, suffix: String): UploadBean? {
        val uploadDomain = DomainManager.getFileUploadHost() ?: return null
        val baseUrl = "$uploadDomain/upload/media"

        return RetrofitManager.execute<ReportApi, UploadBean, UploadBean?>(
            ReportApi::class.java,
            api = { it.uploadFile(baseUrl, body, suffix, "stack") },
            onSuccess = {
                if (it.dm_error == 0) {
                    Log.i("APM", "uploadFile success: ${it.url}")
                    it
                } else {
                    reportUploadError(baseUrl, "sufix=$suffix", "${it.dm_error}, ${it.error_msg}")
                    null
                }
            },
            onFailure = {
                reportUploadError(baseUrl, "sufix=$suffix", "${it.dm_error}, ${it.error_msg}")
                null
            },
            onError = {
                reportUploadError(baseUrl, "sufix=$suffix", it.toString())
                null
            }
        )
    }
}
