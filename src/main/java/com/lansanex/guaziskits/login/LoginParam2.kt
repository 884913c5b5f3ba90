/*
 * Device details sent with login; each default is read from the device helpers per instance, and a
 * null imei becomes an empty string.
 */
package com.lansanex.guaziskits.login

import com.cylatia.atom.AtomInit
import com.cylatia.track.ProguardKeep
import app.device.DeviceInfo
import app.common.PhoneUtil

data class LoginParam2(
    val cv: String = DeviceInfo.getVersionName(),
    val imei: String = PhoneUtil.imei ?: "",
    val oaid: String = DeviceInfo.oaid,
    val android_id: String = PhoneUtil.getAndroidId(),
    val client_ip: String = AtomInit.getIpAddress2(),
): ProguardKeep
