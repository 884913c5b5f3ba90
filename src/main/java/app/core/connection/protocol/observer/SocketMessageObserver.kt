package app.core.connection.protocol.observer

import app.sdk.connection.protocol.message.MsgObserver

/**
 * 长链接推送消息的观察者
 */
fun interface SocketMessageObserver : MsgObserver
