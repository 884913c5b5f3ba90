/*
 * Generic reply wrapper: an error code, an error message and a nullable payload.
 */
package com.wellara.apm.base.request

class BaseResult<T>(
    val dm_error: Int,
    val error_msg: String,
    val data: T?
) : ProguardKeep
