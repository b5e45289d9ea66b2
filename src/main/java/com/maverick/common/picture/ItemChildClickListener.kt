/*
 * Handles taps on the save and forward buttons inside preview list items. The tapped position is
 * looked up in the adapter data, and out-of-range positions are ignored. Each found item is cast
 * to Chat, so any other item type throws. Save picks saveVideo or saveImage from the preview media
 * type, and forward hands the chat to chatMsgDelegate.forwardChat.
 */
package com.maverick.common.picture

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.maverick.base.database.entity.Chat
import com.maverick.common.picture.utils.MediaTypeUtils
import com.maverick.lobby.R

/**
 * Lint flags R.id values used as when branches because they may not be constants in library
 * modules, and that warning is suppressed here.
 */
@SuppressLint("NonConstantResourceId")
internal class ItemChildClickListener(private val activity: PictureClientPreviewActivity) :
    OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.viewItemSaveRoot -> {
                adapter.data.getOrNull(position)?.let {
                    val chat = it as Chat
                    val type = MediaTypeUtils.getPreviewMediaType(chat)
                    val path = MediaTypeUtils.getMediaUrl(chat)
                    // Only the Video type is saved as video, and every other preview type goes
                    // through saveImage.
                    if (type == MediaTypeUtils.PreviewMediaType.Video) {
                        // The with block puts chatMsgDelegate in scope for the save call made on
                        // the activity.
                        with(activity.chatMsgDelegate) { activity.saveVideo(path) }
                    } else {
                        with(activity.chatMsgDelegate) { activity.saveImage(path) }
                    }
                }
            }
            R.id.viewItemForwardRoot -> {
                adapter.data.getOrNull(position)?.let {
                    val chat = it as Chat
                    activity.chatMsgDelegate.forwardChat(activity, chat)
                }
            }
        }
    }

}
