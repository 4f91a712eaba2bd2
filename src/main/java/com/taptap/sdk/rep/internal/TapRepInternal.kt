/*
 * Opens a rep link in three steps: it records a start event, asks the repository for link data,
 * then launches a view intent for either the app-specific uri or the web url. One session id ties
 * the start, success and failure tracking events together, and it is also embedded in the app
 * link. A failure in the launch step or in the request is reported to the tracker and then to the
 * caller's callback with a numeric code.
 */
package com.taptap.sdk.rep.internal

import android.content.Intent
import android.net.Uri
import com.taptap.sdk.common.network.throwable.ApiErr
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.extensions.isTapInstalled
import com.taptap.sdk.kit.internal.http.TapHttpException
import com.taptap.sdk.rep.internal.api.RepRepository
import com.taptap.sdk.rep.internal.extensions.getErrorMessage
import com.taptap.sdk.rep.internal.model.RepResponse

internal object TapRepInternal {
    /**
     * open rep link
     */
    fun open(openUrl: String, callback: TapRepResultCallback) {

        // This id is generated once per call, and every tracking event of the call and the ch_src
        // parameter reuse it.
        val sessionId = generateSessionId()
        RepTracker.trackStart(
            "open",
            sessionId,
            mapOf(
                "open_url" to openUrl
            )
        )

        RepRepository.getRepLink(openUrl, object : TapTapCallback<RepResponse> {
            override fun onSuccess(result: RepResponse) {
                // Any exception from parsing the uri or starting the activity is turned into code
                // 100004 in onFailure below.
                runCatching {

                    // The app uri is used only when the app is installed and the uri is non-empty.
                    // For example, prefix "p" and session "s" give ch_src=p-s. Otherwise the plain
                    // url is opened.
                    val toVisit = if (isTapInstalled() && result.uri.isNotEmpty()) {
                        Uri.parse(result.uri).buildUpon()
                            .appendQueryParameter("ch_src", result.chSrcPrefix + "-" + sessionId)
                            .build()
                    } else {
                        Uri.parse(result.url)
                    }

                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = toVisit
                    // Starting an activity from a context that is not an Activity requires the
                    // new-task flag.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                    TapTapKit.context.startActivity(intent)

                    RepTracker.trackSuccess(
                        "open",
                        sessionId,
                        mapOf(
                            "open_url" to openUrl
                        )
                    )
                    // The caller is notified only after the success event has been tracked.
                    callback.onRepSuccess()
                }.onFailure {
                    RepTracker.trackFail(
                        "open",
                        sessionId,
                        mapOf(
                            "open_url" to openUrl
                        ),
                        100004,
                        "请求rep链接错误"
                    )
                    // Falls back to the default message when the exception has no message.
                    callback.onRepFail(100004, it.message ?: "请求rep链接错误")
                }
            }

            override fun onFail(exception: TapTapException) {
                // Server errors are mapped by their error string: invalid client gives 100003 and
                // invalid request gives 100002.
                if (exception is TapHttpException.ServerError) {
                    when (exception.error.error) {
                        ApiErr.INVALID_CLIENT.err -> {
                            RepTracker.trackFail(
                                "open",
                                sessionId,
                                mapOf(
                                    "open_url" to openUrl
                                ),
                                100003,
                                exception.getErrorMessage("请求rep链接错误，请检查clientId")
                            )
                            callback.onRepFail(
                                100003,
                                exception.getErrorMessage("请求rep链接错误，请检查clientId")
                            )
                        }
                        ApiErr.INVALID_REQUEST.err -> {
                            RepTracker.trackFail(
                                "open",
                                sessionId,
                                mapOf(
                                    "open_url" to openUrl
                                ),
                                100002,
                                exception.getErrorMessage("请求rep链接错误，请检查参数")
                            )
                            callback.onRepFail(100002, exception.getErrorMessage("请求rep链接错误，请检查参数"))
                        }
                    }
                } else {
                    // Any exception that is not a server error is reported as 100004, with its own
                    // message when it has one.
                    RepTracker.trackFail(
                        "open",
                        sessionId,
                        mapOf(
                            "open_url" to openUrl
                        ),
                        100004,
                        exception.message ?: "请求rep链接错误"
                    )
                    callback.onRepFail(100004, exception.message ?: "请求rep链接错误")
                }
            }
        })
    }
}
