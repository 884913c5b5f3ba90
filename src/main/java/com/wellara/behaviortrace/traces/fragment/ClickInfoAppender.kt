/*
 * Returns a copy of a fragment record whose click list has the given click info appended.
 */
package com.wellara.behaviortrace.traces.fragment

import com.wellara.behaviortrace.models.ClickInfo
import com.wellara.behaviortrace.models.FragmentInfo

class ClickInfoAppender(private val clickInfo: ClickInfo) : (FragmentInfo) -> FragmentInfo {
    override fun invoke(it: FragmentInfo) = it.copy(clickInfos = it.clickInfos + clickInfo)
}
