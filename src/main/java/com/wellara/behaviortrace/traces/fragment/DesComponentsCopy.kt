/*
 * Returns a fragment record copy whose desComponents is replaced by the given list rather than
 * merged with it.
 */
package com.wellara.behaviortrace.traces.fragment

import com.wellara.behaviortrace.models.CustomComponentInfo
import com.wellara.behaviortrace.models.FragmentInfo

class DesComponentsCopy(private val componentsInfo: List<CustomComponentInfo>) :
    (FragmentInfo) -> FragmentInfo {
    override fun invoke(it: FragmentInfo) = it.copy(desComponents = componentsInfo)
}
