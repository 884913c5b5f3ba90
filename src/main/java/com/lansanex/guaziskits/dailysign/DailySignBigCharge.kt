/*
 * Data holder carrying a single flag, exists, for the daily-sign big charge.
 */
package com.lansanex.guaziskits.dailysign

import com.cylatia.track.ProguardKeep

data class DailySignBigCharge(val exists: Boolean) : ProguardKeep
