/*
 * Sends a room-share task through MsgTaskManager and labels it with a localized channel name when
 * the platform has one. shareChannelStrings maps a SharePlatforms ordinal to a string resource.
 * shareToPlatform builds a ShareRoomParam for the room chat, looks up that resource and sends the
 * task. Because the keys are enum ordinals, reordering SharePlatforms changes which label each
 * platform gets.
 */
package app.lobby.event

import android.util.ArrayMap
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.BaseChatParam
import com.maverick.mtask.param.ShareRoomParam

object ShareChannelHelper {
    // keyed by the ordinal of the share platform
    val shareChannelStrings: ArrayMap<Int, Int> = ArrayMap<Int, Int>().apply {
        put(12, R.string.share_channel_clipboard)
        put(11, R.string.share_channel_contact)
        put(9, R.string.share_channel_snap)
        put(4, R.string.share_channel_ins)
        put(5, R.string.share_channel_ins_story)
        put(13, R.string.common_tiktok)
    }

    /**
     * A null roomId is sent as an empty room id.
     */
    fun shareToPlatform(roomId: String?, sharePlatform: LobbyProto.SharePlatforms) {
        val param: BaseChatParam = ShareRoomParam()
        param.setChatId(ChatType.ROOM_CHAT.ordinal, roomId.orEmpty())
        // A platform missing from the map, such as ordinal 0, leaves text unset, and the task is
        // still sent.
        shareChannelStrings[sharePlatform.ordinal]?.let { res ->
            param.text = AppContext.getContext().getString(res)
        }
        MsgTaskManager.sendTask(param)
    }
}
