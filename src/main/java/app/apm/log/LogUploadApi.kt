/*
 * A Retrofit service that POSTs a request body to a full URL supplied by the caller.
 */
package app.apm.log

import com.wellara.apm.base.request.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface LogUploadApi {
    @POST
    suspend fun upload(@Url url: String, @Body body: RequestBody): BaseResult<*>
}
