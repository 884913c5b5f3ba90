/*
 * One behavior scene, whose name is read from the JSON key event.
 */
package com.wellara.apm.base.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class BehaviorScene(
    @SerializedName("event")
    val sceneName: String
) : ProguardKeep
