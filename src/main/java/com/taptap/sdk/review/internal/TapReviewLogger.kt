/*
 * Sends debug, info and error messages to TapLogger, all under one shared tag.
 */
package com.taptap.sdk.review.internal

import com.taptap.sdk.kit.internal.TapLogger

internal const val LOGGER_TAG: String = "TapReviewLog"

fun logDebug(msg: String) {
    TapLogger.logd(LOGGER_TAG, msg)
}

/**
 * Passes a null message or throwable through to TapLogger unchanged.
 */
fun logError(msg: String?, throwable: Throwable?) {
    TapLogger.loge(LOGGER_TAG, msg, throwable)
}

fun logInfo(msg: String) {
    TapLogger.logi(LOGGER_TAG, msg)
}
