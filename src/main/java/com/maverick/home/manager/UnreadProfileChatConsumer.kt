/*
 * When a read event arrives for a profile chat whose sender is the current user, clears the user's
 * unread profile chat count. It then posts UpdateUnreadProfileBlueHintEvent on RxBus.
 */
package com.maverick.home.manager

import com.maverick.base.event.MqttReadChatEvent
import com.maverick.base.event.UpdateUnreadProfileBlueHintEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import io.reactivex.functions.Consumer

object UnreadProfileChatConsumer: Consumer<Any> {

    override fun accept(event: Any) {
        val newVar = event as MqttReadChatEvent
        try {
            if (newVar.chat.isProfileChat()) {
                // A null sender is checked as an empty string.
                if (UserManager.isCurrentUser(newVar.chat.fromUserId ?: "")) {
                    UserManager.getCurrentUser().unreadProfileChat = 0
                    RxBus.getInstance().post(UpdateUnreadProfileBlueHintEvent())
                }
            }
        } catch (e: Throwable) {
            // failures are ignored
        }
    }
}
