package com.lansanex.guaziskits.dailysign

import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Equality, hashCode and copy depend only on exists.
 */
data class DailySignBigCharge(val exists: Boolean) : ProguardKeep
