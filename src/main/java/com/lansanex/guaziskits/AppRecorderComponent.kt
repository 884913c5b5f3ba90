/*
 * Logs basic device information once the app is ready, as an extra component that later components
 * do not depend on. onAppReady hands off to workOnIO, which runs the work on Dispatchers.IO and
 * logs the two values the companion helpers produce through IKLog. Each helper catches its own
 * exceptions and returns a fallback value instead of throwing.
 */
package com.lansanex.guaziskits

import android.app.ActivityManager
import android.app.Application
import app.bootstrap.AppComponent
import app.common.FileSizeFormatter
import com.infra.core.base.app.AppHelper
import com.quavatro.ingkee.logger.IKLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

/**
 * 额外的辅助性质的基础组件  不影响后续组件
 * 如： 设备信息汇报
 */
class AppRecorderComponent : AppComponent() {

    override fun onAppReady(application: Application) {
        workOnIO(CoroutineScope(Dispatchers.Main))
    }

    private fun workOnIO(uiScope: CoroutineScope) {
        // The scope is Main-bound, but this launch overrides it with IO, so reading /proc and
        // querying ActivityManager stay off the main thread.
        uiScope.launch(Dispatchers.IO) {
            // 存储信息汇报
            try {
                val deviceInfo = getDeviceRomInfo()
                IKLog.i("(BASE_INFO) Device ROM info : ${deviceInfo.first}, ${deviceInfo.second}")
                IKLog.i("(BASE_INFO) Max fd count: ${getProcMaxFdCount()}")
            } catch (e: Exception) {
            }
            uiScope.launch(Dispatchers.Main) {
                // 回到主线程，无后续处理
            }
        }
    }

    companion object {
        /**
         * 存储信息相关工具
         * @return Pair的第一个值是可用的存储信息，第二个值是总的容量
         */
        fun getDeviceRomInfo(): Pair<String?, String?> {
            return try {
                val memoryInfo = ActivityManager.MemoryInfo()
                AppHelper.getActivityManager().getMemoryInfo(memoryInfo)
                // availMem and totalMem are the system's available and total memory in bytes, as
                // reported by ActivityManager.MemoryInfo.
                val availMem: String = FileSizeFormatter.formatSize(memoryInfo.availMem)
                val totalMem: String = FileSizeFormatter.formatSize(memoryInfo.totalMem)
                Pair(availMem, totalMem)
            } catch (e: Exception) {
                // On any failure both halves are empty strings, not null, despite the nullable
                // Pair type.
                Pair("", "")
            }
        }

        /**
         * 获取最大fd数
         */
        fun getProcMaxFdCount(): String {
            return try {
                val filePath = "/proc/" + android.os.Process.myPid() + "/limits"
                // In /proc/<pid>/limits the columns are name, soft limit, hard limit and units, so
                // "Max open files 32768 32768 files" splits into tokens where index 3 is the soft
                // limit "32768". If no line matches, the result is "unknown". If the line has too
                // few tokens, get(3) throws and the catch also returns "unknown".
                File(filePath).useLines { lines -> lines.find { it.trim().startsWith("Max open files") } }
                    ?.split("\\s+".toRegex())?.get(3) ?: "unknown"
            } catch (exception: Exception) {
                "unknown"
            }
        }
    }
}
