/*
 * Derives 64-bit ids from a user id, the uptime clock and the calling thread.
 */
package app.sla

import android.os.SystemClock

class TraceIdGenerator(private val userId: Long) {

    fun uptimeMillis(): Long = SystemClock.uptimeMillis()

    /**
     * 生成id
     * 高31位为userId，低32位为时间戳+线程id
     */
    @Synchronized
    fun nextId(): Long {
        // Masking keeps the sign bit zero; e.g. user 5 with uptime plus thread 1002 gives
        // 21474837482.
        return (userId and Int.MAX_VALUE.toLong()) shl 32 or ((uptimeMillis() + Thread.currentThread().id) and 0xffff_ffffL)
    }
}
