/*
 * Drives SLA monitoring from remote config: each config result replaces the normalized path
 * whitelist and turns the interceptor and reporter on or off. Captured SlaEvents come back through
 * recordReport, which reports an Issue and stores the serialized JSON either as a pre-record or as
 * a normal record. uploadSlaWhitelist sets the interceptor filter before flushing pre-records with
 * the same list.
 */
package app.sla

import app.common.model.Issue
import com.wellara.apm.IKApm
import com.wellara.apm.NetworkStateManager
import com.wellara.apm.base.plugin.Plugin
import com.wellara.apm.base.request.ConfigResult
import com.wellara.apm.sla.SlaInterceptor
import com.wellara.apm.sla.SlaInterceptor.SlaEvent
import com.wellara.apm.sla.SlaRecorder
import com.wellara.apm.sla.SlaReporter
import com.quavatro.ingkee.logger.IKLog
import org.json.JSONObject

class SlaPlugin : Plugin() {

    override fun onConfigResult(result: ConfigResult?) {
        super.onConfigResult(result)

        //SLA接口白名单
        val whitelist: List<String> = result?.sla?.pathConfig?.mapNotNull { it?.path } ?: emptyList()
        uploadSlaWhitelist(whitelist)
        IKApm.logger.e("SLA白名单 -> $whitelist")
        //SLA开关
        if( result?.sla?.switch == 1 ){
            start()
            IKApm.logger.e("开启SLA")
        }else{
            stop()
            IKLog.d("APM","Close Sla")
            IKApm.logger.e("关闭SLA")

        }
    }

    override fun start(): Boolean {
        val result = super.start()
        // The interceptor and reporter follow only when the base call returns true.
        if(result) {
            SlaInterceptor.enable()
            SlaReporter.start()
        }
        return result
    }

    override fun stop(): Boolean {
        val result = super.stop()
        if(result) {
            SlaInterceptor.disable()
            SlaReporter.stop()
        }
        return result
    }

    fun uploadSlaWhitelist(whitelist: List<String>) {
        // Each path gets a leading slash if missing and loses one trailing slash: "api/user/"
        // becomes "/api/user", "/" becomes empty, "a//" becomes "/a/".
        val whitelistCopy = mutableListOf<String>().also { newList ->
            for (api in whitelist) {
                newList.add(api.let {
                    var out = it
                    if (!out.startsWith("/")) {
                        out = "/$out"
                    }
                    if (out.endsWith("/")) {
                        out = out.removeSuffix("/")
                    }
                    out
                })
            }
        }

        // Logs the raw list; the normalized copy is what the filter and recorder receive.
        IKLog.d("APM_SLA", "New sla config: $whitelist")
        SlaInterceptor.setPathFilter(whitelistCopy)
        SlaRecorder.flushPreRecords(whitelistCopy)
    }

    internal fun recordReport(reportData: SlaEvent, preRecord: Boolean) {
        try {
            val data = JSONObject()
            val time = System.currentTimeMillis()

            data.put("callPath", reportData.callPath).put("callTime", reportData.timeCost)
                .put("errorCode", reportData.errorCode).put("timestamp", time).
                put("sdkVersion", "2.4.8").put("netType", NetworkStateManager.getNetworkType().type)
                .put("requestType", reportData.requestType)


            val issue = Issue("SLA", time, data)
            // The issue is reported before the type, errorMsg, trace and host fields are put on
            // data.
            super.reportIssue(issue)

            data.put("type", reportData.type)
            data.put("errorMsg", reportData.errorMsg ?: "")
            data.put("apmTraceId", reportData.requestId)
            reportData.ipAddress?.let {
                data.put("remoteHost",it)
            }
            // Business and Http carry their HTTP code with socketCode -1000; Socket uses httpCode
            // -1, an empty traceId and -1001; any other event gets none of these three fields.
            when (reportData) {
                is SlaEvent.Business -> {
                    data.put("httpCode", reportData.httpCode)
                    data.put("traceId", reportData.traceId ?: "")
                    data.put("socketCode", -1000)
                }
                is SlaEvent.Http -> {
                    data.put("httpCode", reportData.httpCode)
                    data.put("traceId", reportData.traceId ?: "")
                    data.put("socketCode", -1000)
                }

                is SlaEvent.Socket -> {
                    data.put("httpCode", -1)
                    data.put("traceId", "")
                    data.put("socketCode", -1001)
                }

                else -> {}
            }

            // Only the pre-record call passes the call path alongside the time and JSON.
            if (preRecord) {
                SlaRecorder.recordPreSla(
                    issue.time,
                    reportData.callPath,
                    issue.content.toString()
                )
            } else {
                SlaRecorder.recordSla(issue.time, issue.content.toString())
            }
        } catch (e: Throwable) {
            IKLog.e("APM_SLA", "Record fail", e)
        }
    }
}
