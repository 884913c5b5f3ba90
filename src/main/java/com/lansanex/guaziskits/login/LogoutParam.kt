/*
 * Logout request body; its defaults take the current user id and version name whenever an instance
 * is created.
 */
package com.lansanex.guaziskits.login

import com.cylatia.track.ProguardKeep
import com.lansanex.guaziskits.UserManager
import app.device.DeviceInfo

data class LogoutParam(val uid: Long = UserManager.getUserId(), val cv: String = DeviceInfo.getVersionName()):ProguardKeep
