/*
 * Retrofit interface with one parameterless POST for unregistering, whose result payload is left
 * untyped.
 */
package e.w.a.s.charge

import app.network.model.ApiResult
import retrofit2.http.Headers
import retrofit2.http.POST

interface UnregisterApi {
    @Headers("Content-Type: application/json")
    @POST("/api/v1/user/app/unregister")
    suspend fun unregister(): ApiResult<Any?>
}
