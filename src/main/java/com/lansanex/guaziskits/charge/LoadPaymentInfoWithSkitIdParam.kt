/*
 * Immutable parameter set for a payment-info lookup by skit. Only manner and skits_id lack
 * defaults, and cv is computed anew for each instance.
 */
package com.lansanex.guaziskits.charge

import com.cylatia.track.ProguardKeep

import g.c.c.a_2

data class LoadPaymentInfoWithSkitIdParam(val channel: Int = 0,
        val charge_type: Int = 0,
        val cv: String = a_2.a.c(),
        val uid: Int = 1000046,
        val menu_type: Int = 0,
        val manner: String,
        val skits_id: Int) : ProguardKeep
