package com.lansanex.guaziskits.login

import com.cylatia.atom.AtomInit
import com.cylatia.track.ProguardKeep
import common.base.device.DeviceInfo
import common.base.utils.PhoneInfo
import app.common.PhoneUtil

/**
 * Defaults are evaluated at each construction. A null imei becomes an empty string.
 */
data class LoginParam2(
    val cv: String = DeviceInfo.getVersionName(),
    val imei: String = PhoneInfo.imei ?: "",
    val oaid: String = DeviceInfo.getOaid(),
    val android_id: String = PhoneUtil.getCacheAndroidId(),
    val client_ip: String = AtomInit.getIpAddress2(),
): ProguardKeep
