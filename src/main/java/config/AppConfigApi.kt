/*
 * Fetches the app configuration with a parameterless GET and returns it wrapped in ApiResult.
 */
package config

import com.lansanex.guaziskits.config.AppConfigBean

import app.network.model.ApiResult

import retrofit2.http.GET

interface AppConfigApi {

    //获取"/api/v1/app/config"
    @GET("/api/v1/app/config")
    suspend fun getAppConfig(): ApiResult<AppConfigBean>
}
