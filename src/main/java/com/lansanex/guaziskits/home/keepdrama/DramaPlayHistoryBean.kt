/*
 * Describes one watch-history entry for a drama; is_subscribe alone is a var, so the subscription
 * flag can change in place while every other field stays fixed.
 */
package com.lansanex.guaziskits.home.keepdrama

import com.cylatia.track.ProguardKeep

data class DramaPlayHistoryBean(
    val id: Int = 0,//短剧ID
    val img_url: String = "",//封面链接
    var is_subscribe: Boolean = false,// 是否已追剧
    val last_part: Int = 0,//最新观看的集数
    val last_watch_time: Long = 0,//最新观看的时间戳
    val name: String = "",//名称
    val newest_part: Int = 0,//已更新到第几集
): ProguardKeep
