/*
 * Wraps a user profile payload under a single data field.
 */
package com.cylatia.douyin

import com.cylatia.track.ProguardKeep

data class DouYinUserInfoBean(val data: DouYinUserInfo) : ProguardKeep
