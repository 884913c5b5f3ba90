/*
 * Captures its list once at construction, so applying the same instance to several ActivityInfo
 * values puts that same list reference on each copy.
 */
package com.wellara.behaviortrace.traces.activity

import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.CustomComponentInfo

class InvisibleCustomComponentsUpdater(private val infos: List<CustomComponentInfo>) :
    (ActivityInfo) -> ActivityInfo {
    /**
     * Replaces invisibleCustomComponents with the captured list; visible and destroyed lists
     * untouched.
     */
    override fun invoke(it: ActivityInfo): ActivityInfo {
        return it.copy(invisibleCustomComponents = infos)
    }
}
