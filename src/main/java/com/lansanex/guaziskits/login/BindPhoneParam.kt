/*
 * Immutable holder of a phone number, request_id and code.
 */
package com.lansanex.guaziskits.login

import com.cylatia.track.ProguardKeep

data class BindPhoneParam(val phone: String, val request_id: String, val code: String):ProguardKeep
