/*
 * Retrofit interface behind the player page. It covers preparing and verifying a part before
 * playback, reading the skit a part belongs to, paging the part list, end-of-play and dialog
 * recommendations, the charge entry, buying a single part, the next spliced skit and the unlock
 * options. Writes post JSON bodies. Reads are GETs keyed by skits_id, with uid and part_no added
 * where a call needs them. getAllParts pages by page and page_size rather than by offset, which is
 * how the drama history lists page.
 */
package e.w.a.s.player

import app.network.model.ApiResult
import com.lansanex.guaziskits.home.player.AllPartSkitInfo
import com.lansanex.guaziskits.home.player.BuySinglePartParam
import com.lansanex.guaziskits.home.player.CheckPrepareToPlayBean
import com.lansanex.guaziskits.home.player.CheckPrepareToPlayParam
import com.lansanex.guaziskits.home.player.PlayChargeEnterBean
import com.lansanex.guaziskits.home.player.PlayPartBelongSkitInfoBean
import com.lansanex.guaziskits.home.player.RecommendSkitDialogBean
import com.lansanex.guaziskits.home.player.SkitUnLockWay
import com.lansanex.guaziskits.home.player.SkitsEndRecommendBean
import com.lansanex.guaziskits.home.player.SkitsEndRecommendParam
import com.lansanex.guaziskits.home.player.SkitsSplicingNextBean
import com.lansanex.guaziskits.home.player.VerifyPlayPartBean
import com.lansanex.guaziskits.home.player.VerifyPlayPartParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * buySinglePart returns the same VerifyPlayPartBean type as verifyPlayPart, so a purchase result
 * can go through the same handling as a verification result. getSplicingNext is the only method
 * here without the JSON Content-Type header. Every method suspends, so it must be called from a
 * coroutine.
 */
interface PlayerApi {

    /**
     * 检查播放准备
     */
    @Headers("Content-Type: application/json")
    @POST("/api/skits/prepare")
    suspend fun checkPrepareToPlay(@Body param: CheckPrepareToPlayParam): ApiResult<CheckPrepareToPlayBean>

    /**
     * 校验播放分集
     */
    @Headers("Content-Type: application/json")
    @POST("/api/skits/verify")
    suspend fun verifyPlayPart(@Body param: VerifyPlayPartParam): ApiResult<VerifyPlayPartBean>

    /**
     * 获取分集所属短剧信息
     */
    @Headers("Content-Type: application/json")
    @GET("/api/skits/info")
    suspend fun getPartBelongSkitInfo(
        @Query("uid") uid: Long,
        @Query("skits_id") skits_id: Int,
        @Query("part_no") part_no: Int
    ): ApiResult<PlayPartBelongSkitInfoBean>

    /**
     * 播放结束 推荐短剧
     * 含推荐短剧信息
     */
    @Headers("Content-Type: application/json")
    @POST("/api/skits/end/recommend")
    suspend fun getEndRecommend(@Body param: SkitsEndRecommendParam): ApiResult<SkitsEndRecommendBean>

    /**
     * 获取分集列表
     */
    @Headers("Content-Type: application/json")
    @GET("/api/skits/parts")
    suspend fun getAllParts(
        @Query("uid") uid: Long,
        @Query("skits_id") skits_id: Int,
        @Query("page") page: Int,
        @Query("page_size") page_size: Int
    ): ApiResult<AllPartSkitInfo>

    /**
     * 获取推荐剧
     */
    @Headers("Content-Type: application/json")
    @GET("/api/skits/recommend/dialog")
    suspend fun getRecommendDialog(): ApiResult<RecommendSkitDialogBean>

    /**
     * 获取播放页充值入口
     */
    @Headers("Content-Type: application/json")
    @GET("/api/skits/charge/enter")
    suspend fun getPlayChargeEnter(): ApiResult<PlayChargeEnterBean>

    /**
     * 剧集购买
     */
    @Headers("Content-Type: application/json")
    @POST("/api/skits/buy")
    suspend fun buySinglePart(@Body param: BuySinglePartParam): ApiResult<VerifyPlayPartBean>

    /**
     * 获取剧集拼接下一个信息
     */
    @GET("/api/skits/splicing/next")
    suspend fun getSplicingNext(@Query("skits_id") skits_id: Int): ApiResult<SkitsSplicingNextBean>

    /**
     * 获取剧集解锁方式
     */
    @Headers("Content-Type: application/json")
    @GET("/api/skits/unlock/way")
    suspend fun getUnlockWay(@Query("skits_id") skits_id: Int): ApiResult<SkitUnLockWay>

}
