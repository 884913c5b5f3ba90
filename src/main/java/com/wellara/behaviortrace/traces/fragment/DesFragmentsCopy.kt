/*
 * Returns a fragment record copy whose desFragments is replaced by the given list.
 */
package com.wellara.behaviortrace.traces.fragment

import com.wellara.behaviortrace.models.FragmentInfo

class DesFragmentsCopy(private val desFragments: List<FragmentInfo>) :
    (FragmentInfo) -> FragmentInfo {
    override fun invoke(it: FragmentInfo) = it.copy(desFragments = desFragments)
}
