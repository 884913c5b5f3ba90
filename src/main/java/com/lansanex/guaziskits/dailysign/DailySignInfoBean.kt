/*
 * Carries daily sign-in data: today's sign flag, coin counts, continue_day, sign_type, a
 * background image and a sign_list that may be null.
 */
package com.lansanex.guaziskits.dailysign

import com.cylatia.track.ProguardKeep

data class DailySignInfoBean(val today_is_sign: Boolean, val total_coin: Int,
        val continue_day: Int, val sign_type: Int, val bg_img: String, val sign_total_coin: Int,
        val surplus_coin: Int,
        val sign_list: List<SignListBean>?) : ProguardKeep
