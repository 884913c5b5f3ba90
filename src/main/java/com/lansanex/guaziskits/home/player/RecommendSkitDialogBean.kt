package com.lansanex.guaziskits.home.player

import com.cylatia.track.ProguardKeep

/**
 * 微短剧推荐弹窗入参
 * @property skits_id 短剧id
 * @property name 短剧名称
 * @property desc 短剧描述
 * @property mp4_uri 视频链接
 * @property gif_uri 视频封面链接
 */
data class RecommendSkitDialogBean(
    val skits_id: Int,
    val name: String,
    val desc: String,
    val mp4_uri: String,
    val gif_uri: String
) : ProguardKeep
