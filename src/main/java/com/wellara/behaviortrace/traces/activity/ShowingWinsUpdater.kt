/*
 * Returns a copy of an activity record whose showing popup-window list is replaced, not extended,
 * by the list given at construction.
 */
package com.wellara.behaviortrace.traces.activity

import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.PopupWindowInfo

class ShowingWinsUpdater(private val showingWins: List<PopupWindowInfo>) :
    (ActivityInfo) -> ActivityInfo {
    override fun invoke(info: ActivityInfo): ActivityInfo {
        return info.copy(showingWins = showingWins)
    }
}
