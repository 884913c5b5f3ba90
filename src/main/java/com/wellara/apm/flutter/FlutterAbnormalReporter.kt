/*
 * Groups reporter state: a flag in the companion shared by every instance, a lazily built
 * LocalCache, and an executor backed by the IO dispatcher.
 */
package com.wellara.apm.flutter

import com.wellara.apm.base.LocalCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class FlutterAbnormalReporter {
    companion object {
        /**
         * One AtomicBoolean for the whole process, so a compare-and-set on it can gate an action
         * once across all instances.
         */
        private val isEvSpecializedReported = AtomicBoolean(false)
    }

    private val reportFailCache by lazy {
        LocalCache("FLUTTER_REPORT_FAIL", 50)
    }
    private val reportExecutor: Executor = Dispatchers.IO.asExecutor()
}
