/*
 * Sets up the app's shared HTTP stack. A name-keyed map of RequestFilter objects is read by one
 * OkHttp interceptor on every request, so filters added before or after initRetrofit apply to
 * later calls. initRetrofit configures a client builder, hands the built client to ClientRegistry,
 * IKNetworkManager and configureClient, and picks a host map by AppConfig.isHostConfigEnabled.
 */
package com.cylatia.http

import android.annotation.SuppressLint
import android.app.Application
import app.common.AppConfig
import app.net.HttpLogger
import app.net.RequestFilter
import app.net.ResponseChecker
import app.toast.ToastUtils
import com.infra.core.base.app.thread.ThreadPools
import base.http.ClientRegistry
import com.wellara.core.network.IKNetworkManager
import com.inkegz.network.RetrofitManager
import com.wellara.apm.hts.HtsInterceptor
import com.wellara.apm.sla.SlaInterceptor
import java.net.Proxy
import java.util.concurrent.ExecutorService
import app.network.model.ApiResult
import network.core.strategy.InterceptStrategies
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

@SuppressLint("CheckResult")
object RetrofitLib {

    /**
     * Adding under an existing name replaces that filter; iteration follows HashMap order, not
     * insertion order.
     */
    private val interceptors = HashMap<String, RequestFilter>()
    private var initialized = false

    @JvmStatic
    val interceptor: Interceptor = Interceptor { return@Interceptor intercept(it) }

    /**
     * Each filter receives the previous filter's output; with no filters the original request
     * proceeds unchanged.
     */
    private fun intercept(chain: Interceptor.Chain): Response {
        var req: Request = chain.request()
        for (filter in interceptors.entries) {
            req = filter.value.filterRequest(req)
        }
        return chain.proceed(req)
    }

    fun addInterceptStrategy(cancelAction: ResponseChecker) {
        // Non-ApiResult responses always yield false; for an ApiResult the checker's answer is
        // returned.
        InterceptStrategies.list().add { rsp ->
            if (rsp is ApiResult<*>) {
                return@add cancelAction.check(rsp)
            }
            false
        }
    }

    fun addInterceptor(name: String, interceptor: RequestFilter) {
        interceptors[name] = interceptor
    }

    fun initRetrofit(app: Application) {

        // The flag is set before setup, so only the first call does any work, even if it throws.
        if (initialized) return
        try {
            initialized = true
            val rm = RetrofitManager.k
            rm.r { builder ->
                val exs = ThreadPools.IO_THREAD_POOL.get() as ExecutorService
                builder.dispatcher(Dispatcher(exs))
                builder.proxy(Proxy.NO_PROXY)
                // OkHttp runs application interceptors in the order added, so the logger and APM
                // interceptors see the filtered request.
                builder.addInterceptor(interceptor)
                builder.addInterceptor(HttpLogger.create())
                // APM: per-API latency and errors (SLA), then whitelisted APIs over the long connection (HTS)
                builder.addInterceptor(SlaInterceptor)
                builder.addInterceptor(HtsInterceptor)
                val client = builder.build()

                // The same client instance reaches both registries and configureClient, then is
                // the lambda's result.
                ClientRegistry.register(client, app)
                IKNetworkManager.getInstance().init(client)
                configureClient(client)
                client
            }

            rm.q {
                ToastUtils.show("网络不给力")
            }

            // Anything that is not an ApiResult passes; an ApiResult only with code 0
            rm.s {
                it !is ApiResult<*> || it.code == 0
            }
            // The two maps differ only in the APP_HOST value.
            if (AppConfig.isHostConfigEnabled) {
                rm.c(
                    mapOf(
                        "UPLOAD_HOST" to "https://upload.host.example",
                        "APP_HOST" to "https://service.host.example"
                    ), "APP_HOST"
                )
            } else {
                rm.c(
                    mapOf(
                        "UPLOAD_HOST" to "https://upload.host.example",
                        "APP_HOST" to "https://testservice.host.example"
                    ), "APP_HOST"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun configureClient(client: OkHttpClient) {}
}
