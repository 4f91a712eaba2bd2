/*
 * Fetches a Rep link in the background and reports it through a callback. getRepLink builds the
 * query parameters, calls the lazily created Retrofit service with fixed-strategy retries, and
 * passes the response or a TapTapException to the callback. The callback is called on an IO
 * dispatcher thread, not the main thread. The caller gets back the Job and can cancel it.
 */
package com.taptap.sdk.rep.internal.api

import com.taptap.sdk.common.network.provideRetrofit
import com.taptap.sdk.common.network.retry.RetryStrategy
import com.taptap.sdk.common.network.retry.RetryUtils
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.baseUrl
import com.taptap.sdk.kit.internal.extensions.tapVersionCode
import com.taptap.sdk.rep.internal.extensions.getErrorMessage
import com.taptap.sdk.rep.internal.extensions.runAsync
import com.taptap.sdk.rep.internal.model.RepResponse
import kotlinx.coroutines.Job

internal object RepRepository {
    /**
     * Created on first use, so baseUrl is read at the first request rather than when the object
     * loads.
     */
    private val apiService: RepApiService by lazy {
        provideRetrofit(baseUrl).create(RepApiService::class.java)
    }

    fun getRepLink(openUrl: String, callback: TapTapCallback<RepResponse>): Job = runAsync {
        try {
            val params = mutableMapOf("open_url" to openUrl).apply {
                // A negative version code is left out of the query; for example, -1 sends only
                // open_url.
                tapVersionCode.takeIf { it >= 0 }?.let {
                    put("taptap_version_code",it.toString())
                }
            }
            val response = RetryUtils.retry(retryStrategy = RetryStrategy.Fixed()){ apiService.getRepLink(params) }
            callback.onSuccess(response)
        } catch (e: Throwable) {
            // A TapTapException (a server error among them) is passed on as it is; any other
            // Throwable, cancellation included, is reported through onFail with a fallback message.
            callback.onFail(e as? TapTapException ?: TapTapException(e.getErrorMessage("获取Rep链接失败")))
        }
    }
}
