package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

/**
 * 短剧结束推荐剧集
 * @property skits_id Int 微短剧集ID
 * @property skits_name String 短剧名称
 * @property skits_desc String 短剧描述
 * @property skits_img String 短剧封面链接
 * @property recommend_type Int 推荐类型
 */
data class SkitsEndRecommendBean(
    val skits_id: Int,
    val skits_name: String,
    val skits_desc: String,
    val skits_img: String,
    val recommend_type: Int
) : ProguardKeep
