/*
 * Collects device and process diagnostics for reporting: a root check by probing file paths,
 * network type, CPU ABIs, /proc limits and open descriptors, storage, JVM and system memory, and
 * uptime since the recorded start. Most methods stand alone. getMaxOpenFiles parses the lines from
 * getProcessLimits, and getJvmMemoryInfo formats getJvmMemory. Failures give an empty string, an
 * empty list, null or 0 rather than an exception.
 */
package apm.system

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.os.StatFs
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.wellara.apm.IKApm
import com.wellara.apm.NetworkStateManager
import java.io.File
import java.io.FileReader
import java.util.Locale

object SystemInfo {


    fun isRooted(): Boolean {
        return checkBinaryExists("su")
    }

    /**
     * Returns true as soon as a file named cmd exists in one of the listed directories, for
     * example /system/xbin/su; only existence is checked, not whether it can be run.
     */
    fun checkBinaryExists(cmd: String): Boolean {
        val paths = arrayOf(
            "/sbin/",
            "/system/bin/",
            "/system/xbin/",
            "/data/local/xbin/",
            "/data/local/bin/",
            "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/"
        )
        for (path in paths) {
            if (File(path + cmd).exists())
                return true
        }
        return false
    }


    fun getNetworkType(): String {
        // Any exception from NetworkStateManager yields "Other"; otherwise the result is the enum
        // constant's name.
        return runCatching { NetworkStateManager.getNetworkType().name }.getOrDefault("Other")
    }


    /**
     * CPU信息
     */
    fun getCpuInfo(): String {
        val cpu = Runtime.getRuntime().availableProcessors()
        // SUPPORTED_ABIS needs API 21. joinToString separates with ", ", giving for example
        // "arm64-v8a, armeabi-v7a(8 Cores)".
        val archs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_ABIS.joinToString()
        } else {
            @Suppress("DEPRECATION")
            Build.CPU_ABI
        }
        return "$archs($cpu Cores)"
    }



    /**
     * 进程限制信息列表
     */
    fun getProcessLimits(): List<String> {
        try {
            val limitFile = File("/proc/${Process.myPid()}/limits")
            // A missing or unreadable limits file is swallowed by the catch, and the method
            // returns an empty list.
            FileReader(limitFile).use { reader ->
                return reader.readLines()
            }
        } catch (e: Exception) {}
        return emptyList()
    }


    /**
     * 当前已打开的文件描述符数量。
     */
    fun getOpenFileCount(): Int? {
        val file = File("/proc/${Process.myPid()}/fd")
        // Counts the entries in the process fd directory; returns null when it cannot be read or
        // listFiles returns null.
        return if (file.isDirectory && file.canRead()) file.listFiles()?.size else null
    }


    /**
     * 存储空间信息
     */
    fun getStorageInfo(context: Context): String {
        return context.filesDir?.let {
            val stat = StatFs(it.absolutePath)
            // Bytes to GiB. For example, 32 GiB free of 128 GiB formats as "32.0GB (25.0%)".
            val availableSize = stat.availableBytes / (1024.0 * 1024 * 1024)
            val percent = stat.availableBytes.toDouble() / stat.totalBytes * 100.0

            String.format(Locale.US, "%.1fGB (%.1f%%)", availableSize, percent)
        } ?: ""
    }

    /**
     * JVM当前占用的内存，JVM内存总量，JVM最大占用内存
     */
    fun getJvmMemory(): Triple<Double, Double, Double> {
        val runtime = Runtime.getRuntime()
        val max = runtime.maxMemory() / (1024.0 * 1024.0)
        val total = runtime.totalMemory() / (1024.0 * 1024.0)
        // Used heap is total minus free, and every value is in MiB.
        val alloc = (runtime.totalMemory() - runtime.freeMemory()) / (1024.0 * 1024.0)
        return Triple(alloc, total, max)
    }

    /**
     * JVM占用内存
     */
    fun getJvmMemoryInfo(): String {
        val (jvmAlloc, jvmTotal, jvmMax) = getJvmMemory()

        return String.format(
            Locale.US, "Jvm allocated: %.1fMB, total: %.1fMB, max: %.1fMB",
            jvmAlloc, jvmTotal, jvmMax
        )
    }

    /**
     * 应用运行时间
     */
    fun getAppUptime(): Long {
        return IKApm.getInitData()?.let {
            // Milliseconds on the uptimeMillis clock, which excludes deep sleep, since the
            // recorded start; 0 when IKApm has no init data.
            SystemClock.uptimeMillis() - it.startupUpTimestamp
        } ?: 0L
    }

    /**
     * 返回一个 Pair，其中包含当前和最大文件描述符限制。
     * 如果无法确定值，则返回 null。
     */
    fun getMaxOpenFiles(): Pair<Int, Int>? {

        val result = getProcessLimits()
        val lastRow = result.lastOrNull { it.contains("Max open files") } ?: return null

        // For a row such as "Max open files 1024 4096 files", group 1 is the soft limit and group
        // 2 the hard limit, giving (1024, 4096); a row with "unlimited" does not match, so the
        // result is null.
        val rg = Regex("Max open files\\s+([0-9]+)\\s+([0-9]+).*")
        val group = rg.find(lastRow)?.groupValues ?: return null
        // groupValues holds the whole match at index 0, so a successful match has size 3.
        if (group.size <= 2) return null
        val current =  group[1].toIntOrNull() ?: 0
        val max = group[2].toIntOrNull() ?: 0
        return current to max
    }


    /**
     *  "ALL: %dMB (%.1f%%)", availableMemoryKb, left
     *  "JVM: %dMB (%.1f%%)", jLeft.toLong(), p
     * 内存信息
     */
    fun getMemoryInfo(context: Context): String {
        val manager = ContextCompat.getSystemService(context, ActivityManager::class.java) ?: return ""

        return ActivityManager.MemoryInfo().run {
            manager.getMemoryInfo(this)

            // availMem bytes divided by 1024*1024 gives MiB, which are printed as MB.
            val availableMemoryKb = availMem / (1024 * 1024)
            val left = availMem.toDouble() / totalMem * 100.0

            val sl = String.format(
                Locale.US, "ALL: %dMB (%.1f%%)",
                availableMemoryKb, left
            )

            val rt = Runtime.getRuntime()
            val freeJava = rt.maxMemory() / 1048576.0
            // jLeft is max heap minus used heap. With max 512, total 200 and free 50, used is 150,
            // jLeft is 362 and p is 70.7, giving "JVM: 362MB (70.7%)".
            val jLeft = freeJava - (rt.totalMemory() / 1048576.0 - rt.freeMemory() / 1048576.0)
            val p = jLeft / freeJava * 100.0

            val sj = String.format(
                Locale.US, "JVM: %dMB (%.1f%%)",
                jLeft.toLong(), p
            )

            "$sl\n$sj"
        }
    }

}
