/*
 * On a ClickNotificationToChatRoomEvent, calls dismissShare on RoomPhotoShareActivity. Unlike the
 * join, launch and kick listeners, it leaves photoInfoCache untouched.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.event.ClickNotificationToChatRoomEvent
import io.reactivex.functions.Consumer

/**
 * 监听点击通知跳转聊天室，关闭分享
 */
class RoomPhotoShareChatRoomListener(val activity: RoomPhotoShareActivity) : Consumer<Any> {
    override fun accept(event: Any) {
        event as ClickNotificationToChatRoomEvent

        activity.dismissShare()

    }
}
