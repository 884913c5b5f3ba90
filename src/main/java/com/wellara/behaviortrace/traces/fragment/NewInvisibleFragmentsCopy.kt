/*
 * Returns a fragment record copy whose newInvisibleFragments is replaced by the given fragment
 * list.
 */
package com.wellara.behaviortrace.traces.fragment

import com.wellara.behaviortrace.models.FragmentInfo

class NewInvisibleFragmentsCopy(private val newInvisibleFragments: List<FragmentInfo>) :
    (FragmentInfo) -> FragmentInfo {
    override fun invoke(it: FragmentInfo) = it.copy(newInvisibleFragments = newInvisibleFragments)
}
