/*
 * Each of the six levels is the only method an implementation must supply. The short names below
 * forward to a level, and the message and isToast pass through unchanged.
 */
package app.apm.log

/**
 * APM 日志输出，isToast 表示同时提示给开发者
 */
interface ApmLogger {
    fun verbose(message: String, isToast: Boolean = false)
    fun debug(message: String, isToast: Boolean = false)
    fun info(message: String, isToast: Boolean = false)
    fun warn(message: String, isToast: Boolean = false)
    fun error(message: String, isToast: Boolean = false)
    fun trace(message: String, isToast: Boolean = false)

    /**
     * c and log go to info, f goes to warn, and e and crash go to error.
     */
    fun d(msg: String, isToast: Boolean = false) = debug(msg, isToast)
    fun c(msg: String, isToast: Boolean = false) = info(msg, isToast)
    fun log(msg: String, isToast: Boolean = false) = info(msg, isToast)
    fun f(msg: String, isToast: Boolean = false) = warn(msg, isToast)
    fun e(msg: String, isToast: Boolean = false) = error(msg, isToast)
    fun crash(msg: String, isToast: Boolean = false) = error(msg, isToast)
}
