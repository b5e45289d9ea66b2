/*
 * Declares the three setup steps a media cell goes through before loading: tagging the ImageView
 * with the message id, sizing the cell, and setting the initial visibility. ChatMediaDelegate
 * implements them.
 */
package com.maverick.common.chat.delegate

import android.view.View
import android.widget.ImageView
import com.maverick.base.database.entity.Chat

interface ChatMediaView {

    /**
     * Optional views default to null, so callers without a blur overlay can omit them.
     */
    fun initImageViewTag(
        msgId: String,
        viewImage: ImageView,
        ivBlur: ImageView? = null
    )

    fun initMediaViewSize(
        tag: String?,
        width: Int,
        height: Int,
        viewImageRoot: View,
        viewImage: ImageView,
        ivBlur: ImageView? = null
    )

    fun initViewVisibleStatus(
        msgId: String?,
        chat: Chat,
        isMe: Boolean,
        viewImageRoot: View,
        viewImage: ImageView,
        loading: View,
        viewLoadFail: View,
        viewModerationBad: View,
        viewModerationProcessing: View,
        ivModerationBad: View? = null,
        viewModerationToLate: View? = null
    )
}
