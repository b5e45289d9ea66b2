/*
 * Suspending join step that builds a JoinRoomConfig from its held parameters with the Builder. It
 * then passes the config, with the success and failure callbacks, to RoomProvider.joinRoom.
 */
package com.maverick.room

import android.content.Context
import com.maverick.base.http.Errors
import com.maverick.base.modules.room.JoinRoomConfig
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import app.lobby.report.LobbyReportInfo

internal class RoomProviderJoinRoomWithRejoinCheckJoinRoomClosure(
    private val provider: RoomProvider,
    private val context: Context,
    private val onJoinSuccess: (room: LobbyProto.RoomPB) -> Unit,
    private val onJoinFailed: (error: Errors.NetworkError) -> Unit,
    private val gameId: Long,
    private val roomId: String,
    private val seatType: Int,
    private val invited: Int,
    private val isNewbieRoom: Boolean,
    private val isCampusRoom: Boolean,
    private val joinRoomByInvitation: Boolean,
    private val joinScene: Int,
    private val reportInfo: LobbyReportInfo,
    private val enterSource: String,
    private val enterActivity: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The scope argument is not used; all inputs come from the constructor.
        provider.joinRoom(
            context,
            JoinRoomConfig.Builder().apply {
                this.gameId(gameId)
                this.roomId(roomId)
                this.seatType(seatType)
                this.invited(invited)
                // Auto-rematch is fixed to false for every join built here; the failure path in
                // RoomProviderJoinRoomClosure4 reads this flag before it calls matchGame.
                this.autoRematch(false)
                this.isNewbieRoom(isNewbieRoom)
                this.isCampusRoom(isCampusRoom)
                // joinRoomByInvitation is stored under the builder's initiativeOpenRoom setter,
                // not under a matching name.
                this.initiativeOpenRoom(joinRoomByInvitation)
                this.joinScene(joinScene)
                this.reportInfo(reportInfo)
                this.enterSource(enterSource)
                this.enterActivity(enterActivity)
            }.build(),
            onJoinSuccess,
            onJoinFailed
        )
    }
}
