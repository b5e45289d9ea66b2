/*
 * Download states, each holding a string equal to its name that value() returns; @Keep keeps them
 * through code shrinking.
 */
package com.maverick.base.database.entity

import androidx.annotation.Keep

@Keep
enum class DownloadStatus(private val status: String) {
    @Keep PENDING("PENDING"),
    @Keep PREPARING("PREPARING"),
    @Keep DOWNLOADING("DOWNLOADING"),
    @Keep CONNECTING("CONNECTING"),
    @Keep PAUSED("PAUSED"),
    @Keep COMPLETED("COMPLETED"),
    @Keep FAILED("FAILED"),
    @Keep CANCELED("CANCELED");

    @Keep
    fun value() = status
}
