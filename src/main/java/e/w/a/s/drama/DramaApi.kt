/*
 * Retrofit interface for the user's drama list actions: adding play history, paging the
 * subscription and history lists, subscribing and unsubscribing, liking and unliking, and sharing
 * a skit. The write actions post a JSON body, and most of them return ApiResult with a star
 * projection, so callers can check only the outcome and not read a typed payload. The two list
 * reads are GETs paged by uid, limit and offset. Every call is a suspend function and must run
 * inside a coroutine.
 */
package e.w.a.s.drama

import app.network.model.ApiResult
import com.lansanex.guaziskits.home.keepdrama.DramaAddPlayHistoryParma
import com.lansanex.guaziskits.home.keepdrama.DramaCancelLikeParma
import com.lansanex.guaziskits.home.keepdrama.DramaCancelSubscript
import com.lansanex.guaziskits.home.keepdrama.DramaLikeParma
import com.lansanex.guaziskits.home.keepdrama.DramaPlayHistoryBeanList
import com.lansanex.guaziskits.home.keepdrama.DramaSubscript
import com.lansanex.guaziskits.home.keepdrama.DramaSubscriptionBeanList
import com.lansanex.guaziskits.home.keepdrama.ShareSkitsBean
import com.lansanex.guaziskits.home.keepdrama.ShareSkitsParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface DramaApi {

    /**
     * 加入播放记录
     */
    @Headers("Content-Type: application/json")
    @POST("/api/user_skits/history/add")
    suspend fun addPlayHistory(@Body param: DramaAddPlayHistoryParma): ApiResult<*>


    /**
     * 获取追剧列表
     */
    @Headers("Content-Type: application/json")
    @GET("/api/user_skits/subscription/v2")
    suspend fun getSubscriptionList(
        @Query("uid") uid: Long,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiResult<DramaSubscriptionBeanList>

    /**
     * 获取播放记录
     */
    @Headers("Content-Type: application/json")
    @GET("/api/user_skits/history/v2")
    suspend fun getPlayHistory(
        @Query("uid") uid: Long,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): ApiResult<DramaPlayHistoryBeanList>

    /**
     * 取消追剧
     */
    @Headers("Content-Type: application/json")
    @POST("/api/user_skits/unsubscribe")
    suspend fun unsubscribe(@Body param: DramaCancelSubscript): ApiResult<*>

    /**
     * 追剧
     */
    @Headers("Content-Type: application/json")
    @POST("/api/user_skits/subscribe")
    suspend fun subscribe(@Body param: DramaSubscript): ApiResult<*>

    /**
     * Among the write calls in this interface, only shareSkit returns a typed payload,
     * ShareSkitsBean.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/skits/app/share")
    suspend fun shareSkit(@Body param: ShareSkitsParam): ApiResult<ShareSkitsBean>

    /**
     * unlike and like mirror unsubscribe and subscribe: each posts its own parameter type and
     * returns an untyped result.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/user_skits/unlike")
    suspend fun unlike(@Body param: DramaCancelLikeParma): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("/api/user_skits/like")
    suspend fun like(@Body param: DramaLikeParma): ApiResult<*>
}
