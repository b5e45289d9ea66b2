package com.maverick.home.fragment

import android.os.Bundle
import android.view.View
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.SimpleCallback

/**
 * Creates a room started from chat and launches it straight into the invited user's conversation
 * as owner.
 */
class StartOwnRoomFragment : BaseGameRoomCreatorFragment() {
    companion object {
        /**
         * A creator for a room of my own, opened from a chat with the invited user; roomNeedMini
         * opens the room minimized. The callback runs once the room is launched.
         */
        fun newInstance(userId: String, roomNeedMini: Boolean, callback: SimpleCallback?): StartOwnRoomFragment =
            StartOwnRoomFragment().apply {
                userIdInvited = userId
                privateRoom = roomNeedMini
                launchCallback = callback
            }
    }

    /**
     * The user the room is started for; set by newInstance.
     */
    var userIdInvited: String = ""
    var privateRoom: Boolean = false
    var launchCallback: SimpleCallback? = null
    override fun onCreateRoomSuccess(room: LobbyProto.RoomPB, code: Int) {
        RoomAmp.reportEnterRoom(
            "InApp",
            "StartOwnRoom_Chat",
            RoomAmpInfo.fromRoom(room)
        )
        // The invited user's id goes along so the launched room is tied to the chat partner, and
        // privateRoom (the need-mini flag) opens it minimized.
        RoomUIModule.getService().launchRoom(context, room, userIdInvited, AbstractMediaItem(), privateRoom)
        // Runs only on success; the failure path never calls it, so callers waiting on it get no
        // signal when creation fails.
        launchCallback?.onDone()
    }

    override fun onCreateRoomFailed(ex: Throwable, code: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A room started from a chat is a friends room (lock type 2).
        val gameTypeLiveData = viewModel.gameCount
        // LiveData.setValue is allowed only on the main thread; postValue is used otherwise.
        if (isMainThread()) {
            gameTypeLiveData.value = 2
        } else {
            gameTypeLiveData.postValue(2)
        }
    }

    override fun getEnterActivity(): String = "StartOwnRoom_Chat"

    override fun getEnterSource(): String = "InApp"

}
