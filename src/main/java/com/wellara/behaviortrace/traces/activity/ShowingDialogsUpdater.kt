/*
 * Returns a copy of an activity record whose showing-dialog list is replaced, not extended, by the
 * list given at construction.
 */
package com.wellara.behaviortrace.traces.activity

import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.DialogInfo

class ShowingDialogsUpdater(private val showingDialogs: List<DialogInfo>) :
    (ActivityInfo) -> ActivityInfo {
    override fun invoke(info: ActivityInfo): ActivityInfo {
        return info.copy(showingDialogs = showingDialogs)
    }
}
