/*
 * Declares the Retrofit suspend endpoints for the theater home page: a recommend dialog, banners,
 * rank and category lists, category paging, recommended and new skit paging, and a POST for the
 * first auto-play skit. Every call returns an ApiResult around its bean type, so callers must
 * unwrap it. Six of the seven GET calls take cv, uid and openid query parameters. Their defaults
 * are an empty string or 0, so leaving them out still sends those default values.
 */
package home.theater

import com.lansanex.guaziskits.home.theater.BannerModel
import com.lansanex.guaziskits.home.theater.CategoryDetailListBean
import com.lansanex.guaziskits.home.theater.CategorySkitsListBean
import com.lansanex.guaziskits.home.theater.FirstAutoPlaySkit
import com.lansanex.guaziskits.home.theater.FirstAutoPlaySkitParam
import com.lansanex.guaziskits.home.theater.NewSkitsListBean
import com.lansanex.guaziskits.home.theater.RecommendDialogBean
import com.lansanex.guaziskits.home.theater.RecommendSkitsListBean
import com.lansanex.guaziskits.home.theater.TabCommonSkitsBean

import app.network.model.ApiResult

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface TheaterApi {

    @Headers("Content-Type: application/json")
    @GET("/api/home/recommend/dialog")
    suspend fun fetchRecommendDialog(
    ): ApiResult<RecommendDialogBean>

    @Headers("Content-Type: application/json")
    @GET("/api/banner/list")
    suspend fun requestBannerData(
        @Query("cv") cv: String = "",
        @Query("uid") uid: Int = 0,
        @Query("openid") openid: String = ""
    ): ApiResult<BannerModel>

    @Headers("Content-Type: application/json")
    @GET("/api/skits/rank")
    suspend fun apiGetRankSkits(
        @Query("cv") cv: String = "",
        @Query("uid") uid: Int = 0,
        @Query("openid") openid: String = "",
    ): ApiResult<List<TabCommonSkitsBean>>

    @Headers("Content-Type: application/json")
    @GET("/api/skits/category")
    suspend fun apiGetCategorySkits(
        @Query("cv") cv: String = "",
        @Query("uid") uid: Int = 0,
        @Query("openid") openid: String = "",
    ): ApiResult<List<CategorySkitsListBean>>

    /**
     * tag_id and last_id have no defaults, so every caller must pass both. page_size is 20 unless
     * the caller gives another value.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/skits/category/more")
    suspend fun apiGetCategorySkitsMore(
        @Query("cv") cv: String = "",
        @Query("uid") uid: Int = 0,
        @Query("openid") openid: String = "",
        @Query("tag_id") tag_id: Int,
        @Query("last_id") last_id: Int,
        @Query("page_size") page_size: Int = 20,
    ): ApiResult<CategoryDetailListBean>

    /**
     * Unlike the other paged calls, index is a String and page_size has no default, so both must
     * be passed on each request.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/skits/recommend")
    suspend fun requestRecommendSkits(
        @Query("cv") cv: String = "",
        @Query("uid") uid: Int = 0,
        @Query("openid") openid: String = "",
        @Query("index") index: String,
        @Query("page_size") page_size: Int,
    ): ApiResult<RecommendSkitsListBean>

    /**
     * last_id defaults to 0, while page_size must always be supplied.
     */
    @Headers("Content-Type: application/json")
    @GET("/api/skits/new")
    suspend fun apiGetNewSkits(
        @Query("cv") cv: String = "",
        @Query("uid") uid: Int = 0,
        @Query("openid") openid: String = "",
        @Query("last_id") last_id: Int = 0,
        @Query("page_size") page_size: Int,
    ): ApiResult<NewSkitsListBean>

    /**
     * This is the only POST. The param object is sent as the request body under the JSON
     * Content-Type header, and the reply is wrapped in ApiResult.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/ad/cc_boot_data")
    suspend fun fetchAutoPlayData(
        @Body param: FirstAutoPlaySkitParam
    ): ApiResult<FirstAutoPlaySkit>
}
