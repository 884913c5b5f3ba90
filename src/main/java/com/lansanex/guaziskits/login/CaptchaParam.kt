/*
 * Immutable holder of a single phone number string.
 */
package com.lansanex.guaziskits.login

import com.cylatia.track.ProguardKeep

data class CaptchaParam(val phone: String) : ProguardKeep
