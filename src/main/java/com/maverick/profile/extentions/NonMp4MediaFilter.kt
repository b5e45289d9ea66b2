/*
 * A media selection filter that returns true for every item whose MIME type is anything other than
 * exactly "video/mp4".
 */
package com.maverick.profile.extentions

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnSelectFilterListener

object NonMp4MediaFilter : OnSelectFilterListener {
        override fun onSelectFilter(media: LocalMedia): Boolean {
            return media.mimeType != "video/mp4"
        }
    }
