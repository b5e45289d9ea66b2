/*
 * RxJava consumer that casts each item to UserToCall and finishes the in-room invite search screen
 * whatever user it holds.
 */
package app.invite.listener

import com.maverick.base.modules.call.UserToCall
import com.maverick.invite.activity.InviteInRoomSearchActivity
import io.reactivex.functions.Consumer

/**
 * 通知 关闭当前页面
 */
class InviteInRoomCallListener(val activity: InviteInRoomSearchActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        val userToCall = t as UserToCall
        activity.finish()

    }
}
