/*
 * Starts the ad SDK at most once and lets callers such as the splash screen wait for its answer.
 * init configures TTAdSdk and starts it. Both the success and the failure callback go to
 * onStarted, which marks the helper initialized and releases every queued ConsentCallback. A
 * waiter is therefore never left hanging, and it reads isInitSuccess to learn whether ads can
 * load.
 */
package ad

import android.app.Application
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Starts the ad SDK once privacy is granted, and tells whoever waits (the splash screen) when it
 * has answered, success or not.
 */
object AdSdkHelper {

    private const val TAG = "AdSdkHelper"
    private const val APP_ID = "YOUR_GROMORE_APP_ID"

    fun interface ConsentCallback {
        fun onReady()
    }

    /**
     * Guards init against a second call; later calls return at once, even if the first start
     * failed.
     */
    private var started = false

    @Volatile
    private var initialized = false

    @Volatile
    private var initSuccess = false
    private val callbacks = mutableListOf<ConsentCallback>()

    fun init(application: Application) {
        if (started) return
        started = true
        TTAdSdk.init(application, TTAdConfig.Builder().appId(APP_ID).build())
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                initSuccess = true
                onStarted()
            }

            override fun fail(code: Int, msg: String?) {
                Log.e(TAG, "ad sdk start failed: $code $msg")
                onStarted()
            }
        })
    }

    fun isSdkInitialized(): Boolean = initialized

    fun isInitSuccess(): Boolean = initSuccess

    /**
     * If the SDK has already answered, the callback runs right away on the caller's thread;
     * otherwise it is queued until onStarted.
     */
    fun waitForConsent(callback: ConsentCallback) {
        if (initialized) {
            callback.onReady()
        } else {
            callbacks.add(callback)
        }
    }

    fun removeConsentCallback(callback: ConsentCallback?) {
        callbacks.remove(callback)
    }

    /**
     * initialized is set before the queue is drained, so a waitForConsent made from inside a
     * callback runs at once. The list is copied and cleared first, so a callback that adds or
     * removes callbacks does not change the list being iterated.
     */
    private fun onStarted() {
        initialized = true
        val waiting = callbacks.toList()
        callbacks.clear()
        waiting.forEach { it.onReady() }
    }
}
