/*
 * Function object holding one list, usable wherever an ActivityInfo transform is expected. Each
 * call returns a new copy and does not modify the ActivityInfo it is given.
 */
package com.wellara.behaviortrace.traces.activity

import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.CustomComponentInfo

class DestroyedCustomComponentsUpdater(private val infos: List<CustomComponentInfo>) :
    (ActivityInfo) -> ActivityInfo {
    /**
     * Overwrites destroyedCustomComponents; an empty list clears it, and nothing is merged.
     */
    override fun invoke(it: ActivityInfo): ActivityInfo {
        return it.copy(destroyedCustomComponents = infos)
    }
}
