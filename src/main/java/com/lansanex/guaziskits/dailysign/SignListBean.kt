/*
 * Holds one day's sign-in entry: its day number, coin amount and signed flag.
 */
package com.lansanex.guaziskits.dailysign

import com.cylatia.track.ProguardKeep

data class SignListBean(
    val sign_day: Int,
    val coin: Int,
    val is_sign: Boolean
) : ProguardKeep
