/*
 * Holds one optional code string, serializable with kotlinx.serialization and null by default.
 */
package com.taptap.sdk.review.internal

import kotlinx.serialization.Serializable

@Serializable
data class TapCrossAppCode(var code: String? = null)
