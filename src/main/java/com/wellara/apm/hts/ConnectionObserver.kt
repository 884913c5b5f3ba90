package com.wellara.apm.hts

import app.connection.protocol.ConnCallback

// 长链接状态监听器，回调均使用接口的默认实现
class ConnectionObserver(private val plugin: HtsPlugin) : ConnCallback
