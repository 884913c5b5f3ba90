/*
 * Declares a Retrofit suspend endpoint that fetches the hot skit list from /api/skits/hot, wrapped
 * in ApiResult.
 */
package home.story

import com.lansanex.guaziskits.home.story.SkitStoryBean

import app.network.model.ApiResult

import retrofit2.http.GET
import retrofit2.http.Headers

interface HotSkitsApi {

    @Headers("Content-Type: application/json")
    @GET("/api/skits/hot")
    suspend fun fetchHotSkits(
    ): ApiResult<List<SkitStoryBean>>
}
