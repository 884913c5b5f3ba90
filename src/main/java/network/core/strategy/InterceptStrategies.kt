/*
 * list() returns the live CopyOnWriteArrayList, so callers may add or remove checks while replies
 * are being iterated.
 */
package network.core.strategy

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Checks RetrofitManager runs on every parsed reply; one returning true takes the reply, and no
 * callback of the call runs.
 */
object InterceptStrategies {
    private val strategies = CopyOnWriteArrayList<(Any?) -> Boolean>()

    @JvmStatic
    fun list(): MutableList<(Any?) -> Boolean> = strategies
}
