/*
 * Retrofit endpoint that posts a behavior report body and suspends until the result arrives.
 */
package app.behavior

import com.wellara.apm.DomainManager
import com.wellara.apm.base.request.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface BehaviorReportApi {

    @POST
    suspend fun behaviorReport(
        @Url url: String = DomainManager.getReportHost() + "/api/behavior/report",
        @Body body: RequestBody
    ): BaseResult<*>
}
