/*
 * Mirrors DramaPlayHistoryBean without is_subscribe, but here last_watch_time is an Int rather
 * than a Long.
 */
package com.lansanex.guaziskits.home.keepdrama

import com.cylatia.track.ProguardKeep

data class DramaSubscriptionBean(
    val id: Int = 0,//短剧ID
    val img_url: String = "",//封面链接
    val last_part: Int = 0,//最新观看的集数
    val last_watch_time: Int = 0,//最新观看的时间戳
    val name: String = "",//名称
    val newest_part: Int = 0,//已更新到第几集
): ProguardKeep
