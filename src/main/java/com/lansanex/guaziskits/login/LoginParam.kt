/*
 * Request body that pairs a login type number with a code string.
 */
package com.lansanex.guaziskits.login

import com.cylatia.track.ProguardKeep

data class LoginParam(val login_type: Int, val code: String): ProguardKeep
