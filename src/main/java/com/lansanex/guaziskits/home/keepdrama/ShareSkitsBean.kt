/*
 * Share data for a drama: cover, name, QR image URL and share link.
 */
package com.lansanex.guaziskits.home.keepdrama

import com.cylatia.track.ProguardKeep

data class ShareSkitsBean(
    val img_url: String = "",
    val name: String = "",
    val qr_img_url: String = "",
    val share_url: String = "",
) : ProguardKeep
