/*
 * Describes one recommended skit by id, image, name and recommend type.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class RecommendDialogBean(
    val skits_id: Int,
    val img_url: String,
    val name: String,
    val recommend_type: Int,
) : ProguardKeep
