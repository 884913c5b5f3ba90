/*
 * Story data: image URL, name and description, all defaulting to empty.
 */
package com.lansanex.guaziskits.home.story

import com.cylatia.track.ProguardKeep

data class SkitStoryBean(val img_url: String = "", val name: String = "", val desc: String = "") : ProguardKeep
