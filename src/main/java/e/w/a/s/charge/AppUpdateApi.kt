/*
 * Retrofit interface that posts a version check for the given scene and returns the update details
 * wrapped in ApiResult.
 */
package e.w.a.s.charge

import app.network.model.ApiResult
import com.lansanex.guaziskits.home.mine.AppUpdateBean
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AppUpdateApi {
    @Headers("Content-Type: application/json")
    @POST("/api/v1/app/check_version")
    suspend fun checkVersion(@Query("scene") scene: Int): ApiResult<AppUpdateBean>
}
