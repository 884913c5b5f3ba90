package com.lansanex.guaziskits.dailysign

import app.network.model.ApiResult
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 每日签到
 */
interface SignApi {

    /**
     * 签到信息：七日签到列表、连续天数、金币
     */
    @Headers("Content-Type: application/json")
    @GET("/api/sign/info")
    suspend fun signInfo(): ApiResult<DailySignInfoBean>

    /**
     * 今日签到
     */
    @Headers("Content-Type: application/json")
    @POST("/api/sign/do")
    suspend fun signPost(): ApiResult<Any?>

    /**
     * 签到规则
     */
    @Headers("Content-Type: application/json")
    @GET("/api/sign/rules")
    suspend fun signRules(): ApiResult<String>
}
