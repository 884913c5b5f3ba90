/*
 * Holds one page of subscribed dramas, its paging offset and whether the list has ended.
 */
package com.lansanex.guaziskits.home.keepdrama

import com.cylatia.track.ProguardKeep

data class DramaSubscriptionBeanList(
    val subscription: List<DramaSubscriptionBean> = emptyList(),
    val offset: Int = 0,
    val is_end: Boolean = true
) : ProguardKeep
