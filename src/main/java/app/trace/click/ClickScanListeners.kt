/*
 * Runs scan whenever the main thread's queue goes idle, for as long as alive returns true.
 * Returning false from queueIdle makes the queue drop this handler, so nothing else has to remove
 * it.
 */
package app.trace.click

import android.os.MessageQueue

/**
 * 主线程空闲时扫描一次场景里新出现的子 view（给它们加点击代理）；场景结束后自行移除
 */
class ClickScanListeners(
    private val scan: () -> Unit,
    private val alive: () -> Boolean,
) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        if (!alive()) return false
        scan()
        return true
    }
}
