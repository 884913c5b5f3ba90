/*
 * Holds a gold count, which is 0 when no value is given.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

data class BalanceBean(val gold: Int = 0) : ProguardKeep
