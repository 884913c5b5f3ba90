/*
 * Assembles a JSON report for an abnormal event and writes text files into an APM cache directory
 * under the app's external files, or under internal files when external storage is unavailable.
 * buildReport calls the section builders in turn, and each builder returns null on failure or when
 * it has no data, so that section's key is left out. createCrashCacheFile saves a string to a file
 * and first clears the directory when it holds more than 100 entries. Both cache functions need
 * CrashPlugin registered with an application; otherwise they do nothing or return null.
 */
package app.apm.crash

import app.apm.log.LogBuffer
import app.crash.CrashPlugin
import apm.system.SystemInfo
import com.wellara.apm.IKApm
import com.wellara.apm.base.helper.AppActiveDelegate
import com.wellara.apm.util.AppUtil
import com.quavatro.ingkee.logger.IKLog
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Deletes the plain files in the APM directory but leaves subdirectories; returns silently when
 * the plugin or its application is missing.
 */
fun clearCrashCache() {
    val plugin = IKApm.getPlugin(CrashPlugin::class.java) ?: return
    val application = plugin.application ?: return
    val dir = application.getExternalFilesDir("APM") ?: File(application.filesDir, "APM")
    if (!dir.exists()) {
        dir.mkdirs()
    }
    dir.listFiles()
        ?.forEach {
            if (it.isFile) {
                it.delete()
            }
        }
}

/**
 * Writes the receiver string to fileName in the APM directory, replacing any file of that name,
 * and returns the file; any exception is logged and yields null.
 */
fun String.createCrashCacheFile(fileName: String): File? {
    val plugin = IKApm.getPlugin(CrashPlugin::class.java) ?: return null
    val application = plugin.application ?: return null
    try {
        val dir = application.getExternalFilesDir("APM") ?: File(application.filesDir, "APM")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // With more than 100 entries the cache is wiped before writing, so for example 101 old
        // files become none and the new file is the only one left.
        if ((dir.listFiles()?.size ?: 0) > 100) {
            clearCrashCache()
        }
        val crashFile = File(dir, fileName)
        if (crashFile.exists()) {
            crashFile.delete()
        }
        crashFile.createNewFile()
        BufferedOutputStream(FileOutputStream(crashFile), 8192).use {
            // UTF-8 byte order mark
            it.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
            // Kotlin's toByteArray encodes as UTF-8, matching the mark written just above.
            it.write(this.toByteArray())
            it.flush()
        }
        return crashFile
    } catch (e: Throwable) {
        IKLog.e("APM", "Create crash cache file fail", e)
        return null
    }
}

/**
 * Sections are added in a fixed order and a section that returns null is omitted; if building
 * throws, the whole report is null.
 */
fun buildReport(abnormalType: AbnormalType): JSONObject? =
    kotlin.runCatching {
        JSONObject().apply {
            buildCustomInfo()?.let {
                put("customInfo", it)
            }
            buildCommonInfo()?.let {
                put("commonInfo", it)
            }
            buildLogs()?.let {
                put("logs", it)
            }
            buildTrackInfo()?.let {
                put("trackInfo", it)
            }
            buildAbnormalInfo(abnormalType)?.let {
                put("abnormalInfo", it)
            }
        }
    }.getOrNull()

fun buildAbnormalInfo(abnormalType: AbnormalType): JSONObject? =
    kotlin.runCatching {
        JSONObject().apply {
            put("ROM", SystemInfo.getNetworkType())
            // The when covers every subclass of the sealed type. The crash cases store the
            // crashing thread's id under index and pass that thread to buildThreads to exclude it,
            // since its stack is already under contents.
            when (abnormalType) {
                is AbnormalType.JavaCrash -> {
                    put("javaCrashInfo", JSONObject().apply {
                        put("index", abnormalType.crashThread.id)
                        put("name", abnormalType.crashThread.name)
                        put("contents", abnormalType.javaCrashStack)
                    })
                    buildThreads(listOf(abnormalType.crashThread))?.let {
                        put("threads", it)
                    }
                }

                is AbnormalType.NativeCrash -> {
                    put("nativeCrashInfo", JSONObject().apply {
                        put("index", abnormalType.crashThread.id)
                        put("name", abnormalType.crashThread.name)
                        put("contents", abnormalType.nativeCrashStack)
                    })
                    buildThreads(listOf(abnormalType.crashThread))?.let {
                        put("threads", it)
                    }
                }

                is AbnormalType.AnrOrLag -> {
                    JSONObject().apply {
                        put("javaAnrStack", abnormalType.methodStack)
                        // Without a time-cost stack, only javaAnrStack is written.
                        abnormalType.methodTimeCostStack?.let {
                            put("javaMethodCostStack", it)
                        }
                    }.let {
                        put("anrLagInfo", it)
                    }
                }

                is AbnormalType.FlutterAbnormal -> {
                    put("flutterAbnormalInfo", abnormalType.flutterAbnormal)
                }

                is AbnormalType.Startup -> {
                    put("startupMethodCostStack", abnormalType.methodTimeCostStack)
                }
            }
        }
    }.getOrNull()

fun buildCommonInfo(): JSONObject? =
    kotlin.runCatching {
        val userTime = SystemInfo.getAppUptime()
        val cpuArch = SystemInfo.getCpuInfo()
        JSONObject().apply {
            put("userTime", userTime)
            put("cpuArch", cpuArch)
        }
    }.getOrNull()

/**
 * Returns null rather than an empty array when the buffer holds no lines, so buildReport leaves
 * out the logs key.
 */
fun buildLogs(): JSONArray? =
    LogBuffer.getLogs()
        .takeIf(List<*>::isNotEmpty)
        ?.let {
            kotlin.runCatching {
                JSONArray().apply {
                    it.forEach(::put)
                }
            }.getOrNull()
        }

fun buildTrackInfo(): JSONObject? =
    kotlin.runCatching {
        JSONObject().apply {
            put("page", JSONArray(AppActiveDelegate.traceList))
            // memory and disk fall back to an empty string when the plugin or its application is
            // unavailable.
            put(
                "memory", IKApm.getPlugin(CrashPlugin::class.java)?.application
                    ?.let(SystemInfo::getMemoryInfo) ?: ""
            )
            put(
                "disk", IKApm.getPlugin(CrashPlugin::class.java)?.application
                    ?.let(SystemInfo::getStorageInfo) ?: ""
            )
            put("root", SystemInfo.isRooted())
            val openCount = SystemInfo.getOpenFileCount()
            val maxCount = SystemInfo.getMaxOpenFiles()?.first
            // fd is written only when both counts are known, as open/max; for example 120 open
            // files with a first limit value of 1024 gives "120/1024".
            if (openCount != null && maxCount != null) {
                put("fd", "$openCount/$maxCount")
            }
        }
    }.getOrNull()

/**
 * Lists each live thread with a non-empty stack, except those in ignoreThreads, with its id, name
 * and formatted stack.
 */
fun buildThreads(ignoreThreads: List<Thread>): JSONArray? =
    kotlin.runCatching {
        JSONArray().apply {
            // getAllStackTraces returns a snapshot, so threads started afterwards are not
            // included.
            Thread.getAllStackTraces().forEach { (thread, stackTraces) ->
                if (ignoreThreads.contains(thread)) {
                    return@forEach
                }
                if (stackTraces.isEmpty()) {
                    return@forEach
                }
                put(JSONObject().apply {
                    put("index", thread.id)
                    put("name", thread.name)
                    put(
                        "contents", AppUtil.formatStackTrace(
                            stackTraces,
                            0,
                            0
                        )
                    )
                })
            }
        }
    }.getOrNull()

/**
 * Copies the header entries from the init data into a flat object; a missing accessor or an empty
 * map gives null, so customInfo is left out.
 */
fun buildCustomInfo(): JSONObject? =
    IKApm.getInitData()?.dataAccessor?.getHeaders()
        ?.takeIf(Map<*, *>::isNotEmpty)
        ?.let {
            kotlin.runCatching {
                JSONObject().apply {
                    it.forEach { (key, value) ->
                        put(key, value)
                    }
                }
            }.getOrNull()
        }
