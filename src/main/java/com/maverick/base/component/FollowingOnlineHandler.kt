/*
 * Converts a FollowingOnlineEvent into an OnlineMsg holding the user and the msg_friend_is_online
 * string, then passes it to the delegate for display.
 */
package com.maverick.base.component

import android.util.Log
import com.maverick.base.entity.OnlineMsg
import com.maverick.base.event.FollowingOnlineEvent
import com.maverick.lobby.R
import io.reactivex.functions.Consumer

class FollowingOnlineHandler(
    val delegate: NotificationInAppDelegate
) : Consumer<Any> {
    override fun accept(t: Any?) {
        // Any other event type makes this cast throw ClassCastException.
        val event = t as FollowingOnlineEvent

        Log.i("debug", "onCreate: 关注的用户上线通知  ${event.user.profilePhoto}")
        val msg = OnlineMsg()
        msg.user = event.user
        msg.subTitle =
            delegate.context.getString(R.string.msg_friend_is_online)

        delegate.handleChatChanged(msg)
    }
}
