/*
 * Returns a fragment record copy whose newVisibleFragments is replaced by the given fragment list.
 */
package com.wellara.behaviortrace.traces.fragment

import com.wellara.behaviortrace.models.FragmentInfo

class NewVisibleFragmentsCopy(private val newVisibleFragments: List<FragmentInfo>) :
    (FragmentInfo) -> FragmentInfo {
    override fun invoke(it: FragmentInfo) = it.copy(newVisibleFragments = newVisibleFragments)
}
