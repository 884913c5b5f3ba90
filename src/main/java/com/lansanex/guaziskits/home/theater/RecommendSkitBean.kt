/*
 * Describes a recommended skit, and because every field has a default, Kotlin also generates a
 * no-argument constructor.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class RecommendSkitBean(
    val skits_id: Int = 0,
    val img_url: String = "",
    val name: String = "",
    val mark_url: String = "",
    val all_part: Int = 0,
    val is_end: Boolean = false
) : ProguardKeep
