/*
 * Carries one media item's URL, thumbnail URL and video flag, made Parcelable by the @Parcelize
 * plugin.
 */
package com.maverick.base.database.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InstagramMediaInfo(
    var mediaUrl: String = "",
    var thumbnailUrl: String = "",
    var isVideo: Boolean = false
) : Parcelable
