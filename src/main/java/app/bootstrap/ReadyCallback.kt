/*
 * Functional interface with one onReady method, so callers can pass a Kotlin lambda.
 */
package app.bootstrap

/**
 * 应用准备回调契约。
 */
fun interface ReadyCallback {
    fun onReady()
}
