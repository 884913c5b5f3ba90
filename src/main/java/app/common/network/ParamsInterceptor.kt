/*
 * OkHttp interceptor that appends query parameters to every outgoing request URL. The parameters
 * are taken from a supplier called once per request.
 */
package app.common.network

import okhttp3.Interceptor
import okhttp3.Response

class ParamsInterceptor(private val atomGetter: () -> Map<String, Any?>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.url.newBuilder()
        val atoms = atomGetter.invoke()
        // Example: {uid=42, token=null, " "=x} adds only uid=42. Null values become empty, and
        // blank keys or values are skipped.
        for ((key, value) in atoms) {
            val str = value?.toString() ?: ""
            if (key.isNotBlank() && str.isNotBlank()) {
                // addQueryParameter appends and encodes the value, so a parameter already on the
                // URL under the same name stays and a second copy is added.
                builder.addQueryParameter(key, str)
            }
        }
        val url = builder.build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
