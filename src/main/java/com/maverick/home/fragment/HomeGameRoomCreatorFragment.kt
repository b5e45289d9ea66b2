/*
 * A room creator opened from the home page. It gives the base class fixed entry-source and
 * entry-activity strings. When a room is created, it logs the room entry with those same strings,
 * launches the room, and then calls dismissListener.
 */
package com.maverick.home.fragment

import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.SimpleCallback

class HomeGameRoomCreatorFragment : BaseGameRoomCreatorFragment() {

    var dismissListener: SimpleCallback? = null

    override fun getEnterSource(): String {
        return "InApp"
    }

    override fun getEnterActivity(): String {
        return "StartOwnRoom_HomePageHost"
    }

    override fun onCreateRoomSuccess(room: LobbyProto.RoomPB, count: Int) {
        RoomAmp.reportEnterRoom("InApp", "StartOwnRoom_HomePageHost", RoomAmpInfo.fromRoom(room))
        RoomUIModule.getService().launchRoom(context, room)
        // This runs after launchRoom, so the listener fires once the room has been launched; a
        // null listener is skipped.
        dismissListener?.onDone()
    }

    /**
     * Failure is ignored: the fragment stays open and the listener is not called.
     */
    override fun onCreateRoomFailed(e: Throwable, count: Int) {
    }

    companion object {
        /**
         * A creator for a room of my own from the home page; the listener runs once the room is
         * launched.
         */
        fun newInstance(listener: SimpleCallback?): HomeGameRoomCreatorFragment =
            HomeGameRoomCreatorFragment().apply {
                dismissListener = listener
            }
    }
}
