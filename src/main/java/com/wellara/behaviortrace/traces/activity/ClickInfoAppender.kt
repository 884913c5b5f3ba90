/*
 * Builds a copy of an activity record with one click added after its existing clicks, leaving the
 * input record unchanged.
 */
package com.wellara.behaviortrace.traces.activity

import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.ClickInfo

class ClickInfoAppender(private val clickInfo: ClickInfo) : (ActivityInfo) -> ActivityInfo {
    override fun invoke(activityInfo: ActivityInfo): ActivityInfo {
        return activityInfo.copy(clickInfos = activityInfo.clickInfos + clickInfo)
    }
}
