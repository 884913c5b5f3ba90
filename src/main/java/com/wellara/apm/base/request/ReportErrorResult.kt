/*
 * Error-report reply holding only a numeric errcode and an errmsg string.
 */
package com.wellara.apm.base.request

class ReportErrorResult(
    val errcode: Int,
    val errmsg: String
) : ProguardKeep
