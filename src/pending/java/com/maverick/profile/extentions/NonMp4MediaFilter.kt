package com.maverick.profile.extentions

import com.luck.picture.lib.entity.LocalMedia
import i4.d0_2

object NonMp4MediaFilter : d0_2 {
        override fun a(media: LocalMedia): Boolean {
            // Keeps every item whose MIME type is not exactly video/mp4.
            return media.mimeType != "video/mp4"
        }
    }
