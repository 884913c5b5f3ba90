/*
 * Supplies the main thread's Looper as a function object, fetched again on each call.
 */
package com.wellara.behaviortrace.traces

import android.os.Looper

object MainLooperGetter : () -> Looper {
    override fun invoke(): Looper {
        return Looper.getMainLooper()
    }
}
