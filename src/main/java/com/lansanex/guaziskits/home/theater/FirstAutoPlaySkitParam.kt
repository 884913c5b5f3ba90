/*
 * Wraps one string field, cc, in a data class.
 */
package com.lansanex.guaziskits.home.theater

import com.cylatia.track.ProguardKeep

data class FirstAutoPlaySkitParam(val cc: String) : ProguardKeep
