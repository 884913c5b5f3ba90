package com.galleza.svgaplayer.network

import okhttp3.Response

/** An exception carrying the HTTP [Response] it was created from. */
class HttpException(
    /** The [Response] containing the status code and headers. */
    val response: Response
) : RuntimeException("HTTP ${response.code}: ${response.message}")
