/*
 * Keeps the latest 200 log lines in a ring buffer. append and getLogs share it and both lock on
 * the array, and getLogs copies the array before returning the non-empty lines, oldest first.
 */
package app.apm.log

import com.wellara.apm.util.AppUtil
import java.util.concurrent.atomic.AtomicInteger

object LogBuffer {
    private val buffer = arrayOfNulls<String>(200)
    private val writeIndex = AtomicInteger(0)
    var enabled = false

    fun getLogs(): List<String> {
        val (snapshot, start) = synchronized(buffer) {
            buffer.copyOf() to writeIndex.get()
        }
        val list = mutableListOf<String>()
        // walk the ring buffer starting at the next write slot, i.e. the oldest entry
        var idx = start
        repeat(200) {
            val v = snapshot[idx]
            if (!v.isNullOrEmpty()) list.add(v!!)
            idx++
            if (idx >= 200) idx = 0
        }
        return list
    }

    /**
     * Does nothing until enabled is set. Null or empty messages, and levels other than 2, 3 and 4,
     * are dropped.
     */
    fun append(level: Int, msg: String?) {
        if (!enabled) return
        if (msg.isNullOrEmpty()) return
        val prefix = when (level) {
            2 -> "I:" // info
            3 -> "W:" // warning
            4 -> "E:" // error
            else -> return
        }
        val time = AppUtil.formatDateTimeMs(System.currentTimeMillis())
        val line = "$time $prefix $msg"
        synchronized(buffer) {
            // After slot 199 is written the index wraps to 0, so the next line overwrites the
            // oldest one.
            val idx = writeIndex.getAndIncrement()
            buffer[idx] = line
            if (idx + 1 >= 200) writeIndex.set(0)
        }
    }
}
