/*
 * Retrofit interface that fetches the picture list as a plain list of strings.
 */
package e.w.a.s.picture

import app.network.model.ApiResult
import retrofit2.http.GET
import retrofit2.http.Headers

interface PictureApi {
    @Headers("Content-Type: application/json")
    @GET("/api/skits/picture")
    suspend fun getPictures() : ApiResult<List<String>>
}
