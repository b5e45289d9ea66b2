/*
 * On a JoinRoomEvent, logs under the activity's logTag, then empties
 * RoomPhotoShareManager.photoInfoCache and finishes RoomPhotoShareActivity.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.util.LogUtil
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import io.reactivex.functions.Consumer

/**
 * 监听加入房间，关闭分享
 */
class RoomPhotoShareJoinRoomListener(val activity: RoomPhotoShareActivity) : Consumer<Any> {
    override fun accept(event: Any) {
        event as JoinRoomEvent

        val TAG =
            activity.logTag()
        LogUtil.info(
            TAG,
            "JoinRoomEvent()---  finish() "
        )
        // The cache is held by the manager, not the activity, so finishing alone would leave its
        // entries in place.
        RoomPhotoShareManager.photoInfoCache.clear()
        activity.finish()

    }
}
