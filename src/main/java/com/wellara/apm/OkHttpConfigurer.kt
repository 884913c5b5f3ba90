/*
 * Adds the SLA, HTS and parameter interceptors to a caller's OkHttp builder, in that order, and
 * builds the client.
 */
package com.wellara.apm

import app.apm.crash.info.CommonParams
import app.common.network.ParamsInterceptor
import com.wellara.apm.hts.HtsInterceptor
import com.wellara.apm.sla.SlaInterceptor
import okhttp3.OkHttpClient

class OkHttpConfigurer(val accessor: CommonParams) : (OkHttpClient.Builder) -> OkHttpClient {

    override fun invoke(builder: OkHttpClient.Builder): OkHttpClient {
        builder.apply {
            addInterceptor(SlaInterceptor)
            addInterceptor(HtsInterceptor)
            addInterceptor(
                ParamsInterceptor {
                    // A null parameter result from the accessor is replaced with an empty value.
                    accessor.getParams().orEmpty()
                }
            )
        }
        return builder.build()
    }
}
