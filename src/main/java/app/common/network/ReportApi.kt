/*
 * Retrofit endpoints for posting data, uploading files, reporting errors and fetching config. Each
 * is a suspend call that takes its full target URL through @Url instead of a path relative to the
 * base URL.
 */
package app.common.network

import com.wellara.apm.base.request.BaseResult
import com.wellara.apm.base.request.ConfigRequest
import com.wellara.apm.base.request.ConfigResult
import com.wellara.apm.base.request.ReportErrorResult
import com.wellara.apm.base.request.UploadBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface ReportApi {

    @POST
    suspend fun postData(@Url url: String, @Body body: RequestBody): BaseResult<*>

    /**
     * The file name and path travel as the query parameters sufix and path. The file bytes form
     * the body.
     */
    @POST
    suspend fun uploadFile(
        @Url url: String,
        @Body file: RequestBody,
        @Query("sufix") fileName: String,
        @Query("path") filePath: String
    ): UploadBean

    /**
     * access_token is sent as a query parameter. The body is labeled JSON by a fixed header.
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun reportError(
        @Url url: String,
        @Query("access_token") accessToken: String,
        @Body body: RequestBody
    ): ReportErrorResult

    /**
     * The ConfigRequest is turned into the body by the converter that the Retrofit instance is
     * built with.
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun fetchConfig(
        @Url url: String,
        @Body request: ConfigRequest
    ): BaseResult<ConfigResult>
}
