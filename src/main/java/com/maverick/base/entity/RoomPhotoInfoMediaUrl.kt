@file:JvmName("RoomPhotoInfoMediaUrl")

package com.maverick.base.entity

/** The photo's media URL as a property: the video URL for a video, else the photo URL. */
val RoomPhotoInfo.mediaUrl: String
    get() = getMediaUrl()
