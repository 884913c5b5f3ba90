/*
 * Returns a fragment record copy whose newInvisibleComponents is replaced by the given component
 * list, not merged with it.
 */
package com.wellara.behaviortrace.traces.fragment

import com.wellara.behaviortrace.models.CustomComponentInfo
import com.wellara.behaviortrace.models.FragmentInfo

class NewInvisibleComponentsCopy(private val componentsInfo: List<CustomComponentInfo>) :
    (FragmentInfo) -> FragmentInfo {
    override fun invoke(it: FragmentInfo) = it.copy(newInvisibleComponents = componentsInfo)
}
