/*
 * Suspending helper that clears a manager's current request by setting null.
 */
package com.galleza.svgaplayer.memory

import svga.engine.core.memory.ViewTargetRequestManager

internal suspend inline fun ViewTargetRequestManager.clearCurrentRequest() {
    setCurrentRequest(null)
}
