/*
 * Implements Kotlin's function type directly, so an instance is called like a lambda,
 * updater(info). It chains with the other two updaters in any order, since each sets a different
 * field.
 */
package com.wellara.behaviortrace.traces.activity

import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.CustomComponentInfo

class VisibleCustomComponentsUpdater(private val infos: List<CustomComponentInfo>) :
    (ActivityInfo) -> ActivityInfo {
    /**
     * Sets visibleCustomComponents only; invisible and destroyed lists are copied through
     * unchanged.
     */
    override fun invoke(it: ActivityInfo): ActivityInfo {
        return it.copy(visibleCustomComponents = infos)
    }
}
