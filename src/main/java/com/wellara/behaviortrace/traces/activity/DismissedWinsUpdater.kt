/*
 * Returns a copy of an activity record whose dismissed popup-window list is replaced, not
 * extended, by the list given at construction.
 */
package com.wellara.behaviortrace.traces.activity

import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.PopupWindowInfo

class DismissedWinsUpdater(private val dismissedWins: List<PopupWindowInfo>) :
    (ActivityInfo) -> ActivityInfo {
    override fun invoke(info: ActivityInfo): ActivityInfo {
        return info.copy(dismissedWins = dismissedWins)
    }
}
