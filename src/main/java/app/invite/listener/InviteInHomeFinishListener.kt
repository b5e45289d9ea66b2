/*
 * RxJava consumer that casts each item it receives to JoinRoomEvent and then finishes the home
 * invite search screen.
 */
package app.invite.listener

import com.maverick.base.event.JoinRoomEvent
import com.maverick.invite.activity.InviteInHomeSearchActivity
import io.reactivex.functions.Consumer

/**
 * 通知 关闭当前页面
 */
class InviteInHomeFinishListener(val activity: InviteInHomeSearchActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        val event = t as JoinRoomEvent
        activity.finish()
    }
}
