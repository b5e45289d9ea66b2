/*
 * Runnable that joins a room through RoomProvider.joinRoom using the saved provider, context and
 * config and the room carried by a successful API result. The result must be an ApiResult.Success
 * whose data is a LobbyProto.RoomPB; anything else fails with ClassCastException when run.
 */
package com.maverick.room;

import android.content.Context;

import com.maverick.base.component.ApiResult;
import com.maverick.base.modules.room.JoinRoomConfig;
import com.maverick.base.proto.LobbyProto;

public final class RoomJoinRunnable implements Runnable {
    public final RoomProvider roomProvider;
    public final Context context;
    public final JoinRoomConfig config;
    public final ApiResult result;

    public RoomJoinRunnable(RoomProvider roomProvider, Context context, JoinRoomConfig joinRoomConfig, ApiResult apiResult) {
        this.roomProvider = roomProvider;
        this.context = context;
        this.config = joinRoomConfig;
        this.result = apiResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RoomProvider.joinRoom(this.roomProvider, this.context, this.config, (LobbyProto.RoomPB) ((ApiResult.Success) this.result).data);
    }
}
