/*
 * On a LaunchRoomEvent, logs under the activity's logTag, then empties
 * RoomPhotoShareManager.photoInfoCache and finishes RoomPhotoShareActivity.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.util.LogUtil
import com.maverick.fsharethird.shareManager.RoomPhotoShareManager
import io.reactivex.functions.Consumer

/**
 * 监听启动房间，关闭分享
 */
class RoomPhotoShareLaunchRoomListener(val activity: RoomPhotoShareActivity) : Consumer<Any> {
    override fun accept(event: Any) {
        event as LaunchRoomEvent

        val TAG =
            activity.logTag()
        LogUtil.info(
            TAG,
            "LaunchMatchedGameRoomEvent()---  finish() "
        )
        // The cache belongs to the manager rather than the activity, so it is emptied here before
        // the activity goes away.
        RoomPhotoShareManager.photoInfoCache.clear()
        activity.finish()

    }
}
