package com.wellara.conn.core.address

/**
 * 长链接地址
 */
data class ConnAddress(val host: String, val port: Int)
