/*
 * RxJava consumer that finishes the in-room invite search screen only when isLocalKicked() is true
 * for the received KickedEvent. Other events leave the screen open.
 */
package app.invite.listener

import app.event.KickedEvent
import com.maverick.invite.activity.InviteInRoomSearchActivity
import io.reactivex.functions.Consumer

/**
 * 通知 关闭当前页面
 */
class InviteInRoomConditionalFinishListener(val activity: InviteInRoomSearchActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        val event = t as KickedEvent
        if (event.isLocalKicked()) {
            activity.finish()
        }
    }
}
