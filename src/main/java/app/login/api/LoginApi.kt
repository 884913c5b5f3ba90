/*
 * Declares the login-related HTTP endpoints as Retrofit suspend functions, each sending a JSON
 * content-type header and returning its payload inside an ApiResult wrapper. Every path starts
 * with "/", so Retrofit resolves it against the host of the configured base URL and discards any
 * path that base URL has.
 */
package app.login.api

import app.network.model.ApiResult
import com.lansanex.guaziskits.login.BindPhoneParam
import com.lansanex.guaziskits.login.BindPhoneResponse
import com.lansanex.guaziskits.login.CaptchaParam
import com.lansanex.guaziskits.login.CaptchaResponse
import com.lansanex.guaziskits.login.LoginBean
import com.lansanex.guaziskits.login.LoginParam
import com.lansanex.guaziskits.login.LogoutParam
import com.lansanex.guaziskits.login.UserConfigBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

// 登录相关 API
interface LoginApi {

    @Headers("Content-Type: application/json")
    @POST("/api/v1/app/phone/code")
    suspend fun sendCaptcha(@Body captchaParam: CaptchaParam): ApiResult<CaptchaResponse>

    @Headers("Content-Type: application/json")
    @POST("/api/v1/user/app/login")
    suspend fun login(@Body loginParam: LoginParam): ApiResult<LoginBean>

    /**
     * Unlike login, this takes no parameters and sends no body, so the request carries only what
     * shared request filters add, such as the query parameters from ParamInterceptor.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v2/user/app/login")
    suspend fun loginV2(): ApiResult<LoginBean>

    /**
     * Callers may pass just the openid, which goes in the query string, because the body defaults
     * to a fresh LogoutParam; the payload type is left open as a star projection.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v1/user/logout")
    suspend fun logout(
        @Query("openid") openid: String,
        @Body logoutParam: LogoutParam = LogoutParam()
    ): ApiResult<*>

    @Headers("Content-Type: application/json")
    @POST("/api/v1/app/phone/bind")
    suspend fun bindPhone(@Body bindPhoneParam: BindPhoneParam): ApiResult<BindPhoneResponse>

    @Headers("Content-Type: application/json")
    @GET("/api/user/config")
    suspend fun fetchUserConfig(): ApiResult<UserConfigBean>
}
