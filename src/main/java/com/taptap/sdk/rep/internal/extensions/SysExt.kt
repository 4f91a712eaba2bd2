/*
 * Shared helpers for the Rep code: a lazily created coroutine scope, launchers that run blocks on
 * the IO or main dispatcher inside that scope, a URL helper that appends a session placeholder,
 * and error-message extraction. Jobs from runAsync and runOnMain are all children of
 * RelationApiScope.
 */
package com.taptap.sdk.rep.internal.extensions

import android.net.Uri
import com.taptap.sdk.common.network.throwable.TapNetworkException
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.http.TapHttpException
import com.taptap.sdk.kit.internal.utils.NetworkUtil
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

val RelationApiScope by lazy {
    // Both launchers below pass their own dispatcher, which overrides this single-thread one.
    CoroutineScope(Executors.newSingleThreadExecutor { Thread("tap_rep") }.asCoroutineDispatcher())
}

fun String.appendSessionPlaceholder(utmSid: Boolean = false): String {
    val uri = Uri.parse(this)
    val paramKey = if (utmSid) "utm_sid" else "sess_id"
    return uri.buildUpon().run {
        if (uri.encodedQuery.isNullOrEmpty()) {
            encodedQuery("$paramKey={SID}")
        } else {
            encodedQuery("${uri.encodedQuery}&$paramKey={SID}")
        }
    }.build().toString()
}

fun Throwable.getErrorMessage(backupErrorMessage: String = ""): String {
    // Having no network takes precedence over the throwable's own message.
    if (!NetworkUtil.isNetworkAvailable(TapTapKit.context)) {
        return "当前无网络连接"
    }
    // A null message, or an empty one from a network error, falls back to backupErrorMessage.
    return when (this) {
        is TapHttpException.ServerError -> error.msg
        is TapNetworkException -> with(err.msg) { ifEmpty { null } }
        else -> message
    } ?: backupErrorMessage
}
private fun Double.getFormatValue(): String {
    return DecimalFormat(
        when {
            // Values above 10 round to a whole number and others keep one decimal, both half-up:
            // 12.5 gives 13 and 3.25 gives 3.3.
            this > 10 -> "#"
            else -> "#.#"
        }
    ).run {
        roundingMode = RoundingMode.HALF_UP
        format(this@getFormatValue)
    }
}

fun runAsync(block: suspend () -> Unit): Job = RelationApiScope.launch(Dispatchers.IO) {
    block()
}

fun runOnMain(block: suspend () -> Unit): Job = runOnMainWithDelay(block = block)

fun runOnMainWithDelay(delayMillis: Long = 0L, block: suspend () -> Unit): Job = RelationApiScope.launch(Dispatchers.Main) {
    // The block runs on the main dispatcher after the delay; a zero delay does not wait.
    delay(delayMillis)
    block()
}

suspend fun dispatchMain(block: suspend () -> Unit) = withContext(Dispatchers.Main) {
    block()
}
