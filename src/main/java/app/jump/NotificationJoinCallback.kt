/*
 * Acts on the server's answer after a followed-user-online push is clicked. onResult branches on
 * type. For 1 it restores the current room when the event room is that room, and otherwise asks
 * the jumper to open the event room. For 2 it posts a join-request event for roomId, and for 3 it
 * opens a DM with roomId when a context exists. Any other type does nothing.
 */
package app.jump

import android.content.Context
import android.text.TextUtils
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.group.PushRoomRequestEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StatusCallback

class NotificationJoinCallback(
    val pageJumper: PageJumpDelegate,
    val roomId: String,
    val context: Context?,
    val activityType: String,
    val eventTime: Long
) : StatusCallback {
    override fun onReady() {
        LogUtil.info(pageJumper.tag, "clickFollowingOnline()---   onFailure")
    }

    /**
     * In type 1, eventRoomId must be non-null unless it matches the current room, because the else
     * branch unwraps it with !!.
     */
    override fun onResult(uid: String, eventRoomId: String?, type: Int) {
        when (type) {
            1 -> {
                val currentRoom = RoomModule.getService().currentRoom
                // Stays empty when there is no current room, and the isEmpty check below then
                // treats the user as not being in any room.
                var currentRoomId = ""
                currentRoom?.let {
                    currentRoomId = it.roomId
                }
                if (!TextUtils.isEmpty(currentRoomId) && eventRoomId == currentRoomId) {
                    // Already in the target room: just restore it
                    RxBus.getInstance().post(RoomMinimizeEvent(false))
                } else {
                    pageJumper.toRoom(
                        "FromNotifications",
                        "OnlineFollowing_JoinVia_Push_JoinFriendsRoom",
                        eventRoomId!!,
                        1
                    )
                }
            }
            2 -> {
                RxBus.getInstance()
                    .post(
                        PushRoomRequestEvent(
                            roomId,
                            "OnlineFollowing_JoinVia_Push_JoinOnlineFriends"
                        )
                    )
            }
            3 -> {
                // With a null context nothing opens.
                context?.let {
                    pageJumper.launchDm(it, roomId, "", "", activityType, eventTime)
                }
            }
        }
    }
}
