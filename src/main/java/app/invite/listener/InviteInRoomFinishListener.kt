/*
 * RxJava consumer that casts each item to RoomUpdateEvent and finishes the in-room invite search
 * screen on every update.
 */
package app.invite.listener

import app.event.RoomUpdateEvent
import com.maverick.invite.activity.InviteInRoomSearchActivity
import io.reactivex.functions.Consumer

/**
 * 通知 关闭当前页面
 */
class InviteInRoomFinishListener(val activity: InviteInRoomSearchActivity) : Consumer<Any> {
    override fun accept(t: Any) {
        val event = t as RoomUpdateEvent
        activity.finish()
    }
}
