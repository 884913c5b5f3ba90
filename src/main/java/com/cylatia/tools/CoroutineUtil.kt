package com.cylatia.tools

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Default finish for the extension overload; the result is ignored.
 */
private val emptyFinish: (Any?) -> Unit = {

}

// Runs the handler in a coroutine and hands its result (null on failure) to finish on the main thread
internal fun workOnIO(
    scope: CoroutineScope,
    handler: () -> Any?,
    finish: (Any?) -> Unit
) {
    scope.launch(Dispatchers.IO) {
        var result: Any? = null
        // Exceptions are swallowed; finish then gets null, the same as a handler that returned
        // null.
        try {
            result = handler()
        } catch (e: Exception) {
        }
        workOnUI(scope) {
            finish(result)
        }
    }
}

internal fun CoroutineScope.workOnIO(
    handler: () -> Any?
) = workOnIO(this, handler, emptyFinish)

internal inline fun workOnUI(scope: CoroutineScope, crossinline handler: () -> Unit) {
    scope.launch(Dispatchers.Main) {
        handler()
    }
}
