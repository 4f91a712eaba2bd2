/*
 * Declares a Retrofit GET endpoint that sends caller-supplied query parameters to /rep/v1/get-uri
 * and suspends until it gets a RepResponse.
 */
package com.taptap.sdk.rep.internal.api

import com.taptap.sdk.base.network.annotation.Module
import com.taptap.sdk.rep.internal.model.RepResponse
import com.taptap.sdk.retrofit2.http.GET
import com.taptap.sdk.retrofit2.http.QueryMap

@Module(
    name = "TapRep",
    version = "4.9.3"
)
internal interface RepApiService {
    @GET("/rep/v1/get-uri")
    suspend fun getRepLink(@QueryMap params: Map<String, String> = emptyMap()): RepResponse
}
