/*
 * A join hook that passes the room's roomLock and the context to showBannedPublicActivityDialog
 * and returns that helper's Boolean result unchanged.
 */
package com.maverick.base.modules.room

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialog

class JoinPublicActivityInterceptor(val context: Context, val room: LobbyProto.RoomPB) : JoinInterceptor {
    override fun onJoinAction(): Boolean {
        return showBannedPublicActivityDialog(context, room.roomLock)
    }
}
