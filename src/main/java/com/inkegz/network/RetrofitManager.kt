/*
 * Runs Retrofit service calls from one shared object. r, q, s and c store an HTTP client, a
 * network-error hook, a success test and a host table, and the Retrofit instance is built from
 * them on the first request after any change. request, l and enqueue all end in launch, which
 * calls the service on the IO pool and hands the outcome to callbacks on the main thread; execute
 * instead blocks the calling thread. c must register a host for the default key before the first
 * request, or every request fails.
 */
package com.inkegz.network

import app.network.model.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import network.core.strategy.InterceptStrategies
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

/**
 * The maker's Retrofit manager. RetrofitLib configures it once (client `r`, network-error hook `q`,
 * success test `s`, hosts `c`); the request forms run the call on the IO pool and hand the reply to
 * the callbacks on the main thread. A reply that an [InterceptStrategies] entry takes (e.g. session
 * gone) reaches no callback.
 */
object RetrofitManager {

    /**
     * The one setting that points every host at the replacement server: when the system property
     * `guaziskits.server` is set (e.g. `http://127.0.0.1:8080`), each registered host is replaced by it.
     */
    const val SERVER_PROPERTY = "guaziskits.server"

    /**
     * Gives Java callers a static getK() that returns this same object.
     */
    @JvmStatic
    val k: RetrofitManager
        get() = this

    /**
     * SupervisorJob keeps one failed request, such as a callback throwing on the main thread, from
     * cancelling the other requests in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Stays null until r runs; if it is still null when Retrofit is first built, a plain
     * OkHttpClient is created and stored here.
     */
    private var client: OkHttpClient? = null
    private var networkErrorHook: () -> Unit = {}
    /**
     * The default passes every body, so until s is called each reply goes to onSuccess and none to
     * onFailure.
     */
    private var successTest: (Any?) -> Boolean = { true }
    private var hosts: Map<String, String> = emptyMap()
    /**
     * The key whose entry in hosts becomes the base URL; the other entries are stored but only
     * this one is read here.
     */
    private var defaultKey = ""

    @Volatile
    private var retrofit: Retrofit? = null

    /**
     * Clearing retrofit makes the next request rebuild with the new client. invoke creates a fresh
     * service proxy on every call, so no earlier proxy keeps the old client.
     */
    fun r(clientFactory: (OkHttpClient.Builder) -> OkHttpClient) {
        client = clientFactory(OkHttpClient.Builder())
        retrofit = null
    }

    fun q(onNetworkError: () -> Unit) {
        networkErrorHook = onNetworkError
    }

    fun s(isSuccess: (Any?) -> Boolean) {
        successTest = isSuccess
    }

    fun c(hosts: Map<String, String>, defaultKey: String) {
        val local = System.getProperty(SERVER_PROPERTY)
        // A missing or empty property keeps hosts as given. Otherwise every value is replaced, not
        // only the default, so entries under main and img both map to the property value.
        this.hosts = if (local.isNullOrEmpty()) hosts else hosts.mapValues { local }
        this.defaultKey = defaultKey
        retrofit = null
    }

    /**
     * Synchronized so that concurrent first requests build only one instance. With no entry for
     * defaultKey, as before c is called when hosts is empty, this throws IllegalStateException;
     * invoke catches it, so it reaches the request's error callback instead of escaping.
     */
    @Synchronized
    private fun retrofit(): Retrofit = retrofit ?: Retrofit.Builder()
        .baseUrl(hosts[defaultKey] ?: throw IllegalStateException("no host registered for $defaultKey"))
        .client(client ?: OkHttpClient().also { client = it })
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .also { retrofit = it }

    fun <S> create(service: Class<S>): S = retrofit().create(service)

    /**
     * An HttpException keeps its status, e.g. 404; any other throwable gets -1. The message is
     * copied and the data is null.
     */
    private fun failure(e: Throwable): ApiResult<Nothing> =
        ApiResult(if (e is HttpException) e.code() else -1, e.message, null)

    /** Async call; a reply failing the success test and any exception go to [onFail]. */
    fun <S, T> request(
        service: Class<S>,
        call: suspend S.(S) -> ApiResult<T>,
        onSuccess: (ApiResult<T>) -> Unit,
        onFail: (ApiResult<T>) -> Unit = {}
    ) {
        // Takes l's default onLocalError, so an exception that is no HTTP reply also reaches
        // onFail, as a result with code -1.
        l(service, call, onSuccess, onFail)
    }

    /** As [request], but an exception that is no HTTP reply goes to [onLocalError]. */
    fun <S, T> l(
        kClass: Class<S>,
        apiMethod: suspend S.(S) -> ApiResult<T>,
        onMessage: (ApiResult<T>) -> Unit,
        onError: (ApiResult<T>) -> Unit = {},
        onLocalError: (Throwable) -> Unit = { onError(failure(it)) }
    ) {
        // All callbacks return Unit here. A timeout, for example, is no HttpException, so it goes
        // to onLocalError after launch has run the network-error hook.
        launch(kClass, apiMethod, onMessage, onError) {
            if (it is HttpException) onError(failure(it)) else onLocalError(it)
        }
    }

    fun <S, R> enqueue(
        service: Class<S>,
        api: suspend S.(S) -> R,
        onSuccess: (R) -> Unit,
        onFailure: (R) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The returned Job is dropped, so the caller cannot cancel this call.
        launch(service, api, onSuccess, onFailure, onError)
    }

    fun <S, R, V> launch(
        service: Class<S>,
        api: suspend S.(S) -> R,
        onSuccess: (R) -> V,
        onFailure: (R) -> V,
        onError: (Throwable) -> V
    ): Job = scope.launch {
        // Exceptions from the call come back as a failed Result and are not thrown here.
        val outcome = invoke(service, api)
        withContext(Dispatchers.Main) {
            // A body that any InterceptStrategies entry returns true for is swallowed, and neither
            // onSuccess nor onFailure runs. Only bodies that no entry claims are put to the
            // success test.
            outcome.fold({ body ->
                if (InterceptStrategies.list().none { it(body) }) {
                    if (successTest(body)) onSuccess(body) else onFailure(body)
                }
            }, { e ->
                if (e is IOException) networkErrorHook()
                // For an IOException the network-error hook has already run just above, so the
                // hook comes before onError.
                onError(e)
            })
        }
    }

    /** Blocking form for worker threads: returns what the callback returns. */
    fun <S, R, V> execute(
        service: Class<S>,
        api: suspend S.(S) -> R,
        onSuccess: (R) -> V,
        onFailure: (R) -> V,
        onError: (Throwable) -> V
    ): V = runBlocking { invoke(service, api) }.fold({ if (successTest(it)) onSuccess(it) else onFailure(it) }, onError)

    /**
     * Calls api with the new proxy as both receiver and argument. runCatching captures any
     * Throwable, including the missing-host exception from retrofit().
     */
    private suspend fun <S, R> invoke(service: Class<S>, api: suspend S.(S) -> R): Result<R> =
        runCatching { create(service).let { it.api(it) } }
}
