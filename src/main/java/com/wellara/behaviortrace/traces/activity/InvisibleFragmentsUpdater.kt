/*
 * Returns a copy of an activity record whose invisible-fragment list is replaced, not extended, by
 * the list given at construction.
 */
package com.wellara.behaviortrace.traces.activity

import com.wellara.behaviortrace.models.ActivityInfo
import com.wellara.behaviortrace.models.FragmentInfo

class InvisibleFragmentsUpdater(private val invisibleFragments: List<FragmentInfo>) :
    (ActivityInfo) -> ActivityInfo {
    override fun invoke(it: ActivityInfo): ActivityInfo {
        return it.copy(invisibleFragments = invisibleFragments)
    }
}
