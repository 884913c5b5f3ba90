/*
 * Holds a request_id, which is an empty string when not supplied.
 */
package com.lansanex.guaziskits.login

import com.cylatia.track.ProguardKeep

data class CaptchaResponse(val request_id: String = "") : ProguardKeep
