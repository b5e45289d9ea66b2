/*
 * Lists media kinds, each with a fixed integer code in value, 0 through 6 in declaration order, so
 * ordinal and value agree.
 */
package com.maverick.base.proto

import androidx.annotation.Keep

@Keep
enum class MediaType(val value: Int) {
    AUDIO(0),
    IMAGE(1),
    VIDEO(2),
    IMAGE_GIF(3),
    IMAGE_SNAP(4),
    MEDIA_NEW_PEEK(5),
    VIDEO_NO_COMPRESS(6)

}
