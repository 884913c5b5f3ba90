/*
 * Plugin that turns the remote proxy config into HtsInterceptor state and manages a connection
 * observer. onConfigResult first installs the allow list and version, then starts or stops the
 * plugin. start and stop switch the interceptor and add or remove the observer on the facade
 * connection. resolveIp returns the stored address if there is one, otherwise it reads the live
 * socket address through reflection.
 */
package com.wellara.apm.hts

import com.wellara.apm.IKApm
import com.wellara.apm.base.plugin.Plugin
import com.wellara.apm.base.request.ConfigResult
import app.connection.core.Connection
import com.wellara.conn.core.address.ConnAddress
import com.wellara.conn.core.connect.ConnectStrategy
import com.wellara.facade.InKeConnFacade
import com.quavatro.ingkee.logger.IKLog
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicReference

/**
 * 长链接代理插件
 */
class HtsPlugin : Plugin() {

    /**
     * 长链接备份地址，在获取IP时使用
     */
    private val connAddress by lazy { AtomicReference<ConnAddress?>(null) }

    /**
     * 长链接状态监听器
     */
    private val connectionObserver by lazy { ConnectionObserver(this) }

    /**
     * A null result or missing proxy section gives an empty allow list, cv "" and a stop. Paths
     * ["/a","/b"] become {"/a":2000,"/b":2000}.
     */
    override fun onConfigResult(result: ConfigResult?) {
        // 是否打开长链接代理
        val isOpen = result?.proxy?.switch == 1

        // 应用白名单
        IKApm.logger.c("长链接代理白名单 -> ${result?.proxy?.allowPath}, Ev -> ${result?.proxy?.ev}")
        // The list is applied before start or stop, so the interceptor already has it once it is
        // enabled.
        applyAllowList(
            allowPath = result?.proxy?.allowPath?.associate {
                it to 2000L
            } ?: emptyMap(),
            cv = result?.proxy?.ev ?: ""
        )

        // 启停长链接代理
        if (isOpen) {
            start()
            IKApm.logger.c("开启长链接代理")
        } else {
            stop()
            IKApm.logger.c("关闭长链接代理")
            IKLog.d("APM_HTS", "Close Hts.")
        }
    }

    override fun start(): Boolean {
        // If the base start reports failure, neither the interceptor nor the observer is touched.
        val result = super.start()
        if (!result) {
            return false
        }
        HtsInterceptor.enable()
        // 注册长链接状态监听
        if (IKApm.isFacadeAvailable()) {
            // Registered only when the facade is available; stop removes it under the same check.
            InKeConnFacade.getInstance()?.launcher?.connection?.addObserver(connectionObserver)
        }
        return true
    }

    override fun stop(): Boolean {
        // Mirrors start: the interceptor and observer change only when the base stop succeeds.
        val result = super.stop()
        if (!result) {
            return false
        }
        HtsInterceptor.disable()
        // 移除长链接状态监听
        if (IKApm.isFacadeAvailable()) {
            InKeConnFacade.getInstance()?.launcher?.connection?.removeObserver(connectionObserver)
        }
        return true
    }

    /**
     * 返回长链接地址，调用方可能获取不到IP
     */
    internal fun getConnAddress(): AtomicReference<ConnAddress?> = connAddress

    /**
     * 获取长链接IP的方法，优先使用备份地址
     */
    fun resolveIp(): ConnAddress? {
        // 如果有备份的地址，则直接返回；否则通过反射的方式进行获取，存在失败获取不到的可能。
        return (connAddress.get() ?: runCatching {
            // Any exception, such as a missing channelHolder field, a failed cast or a null
            // channel, is caught by runCatching and yields null.
            val connection = InKeConnFacade.getInstance()?.launcher?.connection
            if (connection == null) {
                null
            } else {
                val connectionField = Connection::class.java.getDeclaredField("channelHolder").apply {
                    isAccessible = true
                }
                val remoteAddress = (connectionField.get(connection) as ConnectStrategy)
                    .channel()
                    .remoteAddress() as InetSocketAddress
                // The address is rebuilt from the socket's textual IP and its port.
                ConnAddress(remoteAddress.address.hostAddress, remoteAddress.port)
            }
        }.getOrNull()).also {
            // Logged on every call, including when no address was found.
            IKApm.logger.c("获取IP: ${it?.toString()}")
        }
    }

    /**
     * Returns the same lazily created observer that start adds and stop removes.
     */
    internal fun getConnectionObserver(): ConnectionObserver = connectionObserver

    internal fun applyAllowList(allowPath: Map<String, Long>, cv: String) {
        HtsInterceptor.setAllowPathConfig(allowPath, cv)
        IKLog.d("APM_HTS", "Allow path: $allowPath, Cv: $cv")
    }
}
