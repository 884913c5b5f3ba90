/*
 * Retrofit endpoint posting a caller-built body; the default URL is evaluated on each call, so it
 * follows the current report host.
 */
package app.sla

import com.wellara.apm.DomainManager
import com.wellara.apm.base.request.BaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface SlaService {
    @POST
    suspend fun reportSla(
        @Url url:String = DomainManager.getReportHost() + "/api/sla/report",
        @Body body: RequestBody
    ): BaseResult<*>
}
