/*
 * One allowed report type, with a Long period and an Int quantity.
 */
package com.wellara.apm.base.request

class SubType(
    val type: String,
    val period: Long,
    val quantity: Int
) : ProguardKeep
