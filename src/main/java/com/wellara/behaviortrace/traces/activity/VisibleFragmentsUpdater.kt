/*
 * Returns a copy of an activity record whose visible-fragment list is replaced, not extended, by
 * the list given at construction.
 */
package com.wellara.behaviortrace.traces.activity

import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.FragmentInfo

class VisibleFragmentsUpdater(private val visibleFragments: List<FragmentInfo>) :
    (ActivityInfo) -> ActivityInfo {
    override fun invoke(it: ActivityInfo): ActivityInfo {
        return it.copy(visibleFragments = visibleFragments)
    }
}
