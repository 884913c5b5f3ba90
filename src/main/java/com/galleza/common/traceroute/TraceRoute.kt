/*
 * One global callback, built through setCallback's builder, receives each traceRoute run. It gets
 * the process's merged output line by line, then success on exit code 0 or failure with the exit
 * code. An IOException is reported as code -1. Without a callback, traceRoute returns at once and
 * starts nothing.
 */
package com.galleza.common.traceroute

import java.io.IOException

/**
 * 路由追踪：运行系统的 traceroute，逐行回调输出
 */
object TraceRoute {
    @Volatile
    private var callback: TraceRouteCallback? = null

    fun setCallback(block: Builder.() -> Unit) {
        callback = Builder().apply(block)
    }

    /**
     * 阻塞到命令结束。args 以程序名开头，"-m 64" 这样的参数会拆开
     */
    fun traceRoute(args: Array<String>) {
        // Reads the volatile callback once, so a setCallback during the run does not switch
        // receivers partway.
        val cb = callback ?: return
        try {
            // For example, ["traceroute", "-m 64", "host"] becomes traceroute, -m, 64 and host.
            val process = ProcessBuilder(args.flatMap { it.split(' ') })
                .redirectErrorStream(true)
                .start()
            process.inputStream.bufferedReader().forEachLine {
                cb.onUpdate(it)
                // Each output line is followed by an empty update, so the receiver sees lines and
                // blanks in turn.
                cb.onUpdate("")
            }
            // Called only after all output has been read. An interrupt while waiting is not caught
            // here and goes to the caller.
            val code = process.waitFor()
            if (code == 0) {
                cb.onSuccess(TraceRouteResult(0, "traceroute finished"))
            } else {
                cb.onFailed(code, "traceroute exited with $code")
            }
        } catch (e: IOException) {
            cb.onFailed(-1, e.toString())
        }
    }

    class Builder : TraceRouteCallback {
        /**
         * Each handler defaults to a no-op, so an event whose handler was never set is ignored.
         */
        private var successBlock: (TraceRouteResult) -> Unit = {}
        private var updateBlock: (String) -> Unit = {}
        private var failedBlock: (Int, String) -> Unit = { _, _ -> }

        fun success(block: (TraceRouteResult) -> Unit) {
            successBlock = block
        }

        fun update(block: (String) -> Unit) {
            updateBlock = block
        }

        fun failed(block: (Int, String) -> Unit) {
            failedBlock = block
        }

        override fun onFailed(code: Int, reason: String) = failedBlock.invoke(code, reason)

        override fun onSuccess(traceRouteResult: TraceRouteResult) = successBlock.invoke(traceRouteResult)

        override fun onUpdate(text: String) = updateBlock.invoke(text)
    }
}
