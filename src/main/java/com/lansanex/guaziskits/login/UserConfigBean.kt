/*
 * Screenshot and payment switch flags, each false unless supplied.
 */
package com.lansanex.guaziskits.login

import com.cylatia.track.ProguardKeep

data class UserConfigBean(
    val can_screenshot: Boolean = false,
    val app_pay_switch: Boolean = false
) : ProguardKeep
