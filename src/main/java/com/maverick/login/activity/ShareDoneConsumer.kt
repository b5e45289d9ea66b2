/*
 * On each completed share, the best-friends share view first refreshes its share count and then
 * receives the event itself. Neither lookup is null-checked, so the view must be in the layout.
 */
package com.maverick.login.activity

import com.maverick.base.event.AddToCatchUpShareDoneEvent
import com.maverick.lobby.R
import com.maverick.login.widget.LoginShareGroupToFriendView
import io.reactivex.functions.Consumer

class ShareDoneConsumer(private val activity: LoginShareGroupWithSmsActivity) :
    Consumer<AddToCatchUpShareDoneEvent> {
    override fun accept(event: AddToCatchUpShareDoneEvent) {
        activity.findViewById<LoginShareGroupToFriendView>(R.id.viewLoginShareBestFriends)
            .updateShareNum()//分享成功后，更新分享人数信息

        val loginChatFriendView =
            activity.findViewById<LoginShareGroupToFriendView>(R.id.viewLoginShareBestFriends)
        loginChatFriendView.onAddToCatchUpShareDoneEvent(event)
    }
}
