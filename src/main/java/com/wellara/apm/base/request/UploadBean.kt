/*
 * Upload reply: an error code, an error message and a url string.
 */
package com.wellara.apm.base.request

class UploadBean(
    val dm_error: Int,
    val error_msg: String,
    val url: String
): ProguardKeep
