/*
 * Suspending block run after a join-room request succeeds. It reports the room to the join
 * handler, broadcasts a JoinRoomSuccessEvent on RxBus, then hands the room to
 * provider.handleJoinedRoom. When PopupRoomInviteManager reports a top activity, it clears that
 * mark, posts a PreEnterRoomEvent and delays handleJoinedRoom by two seconds on the main-thread
 * handler; otherwise it calls handleJoinedRoom at once.
 */
package com.maverick.room

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.modules.room.JoinResultHandler
import com.maverick.base.modules.room.JoinRoomConfig
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.widget.tools.PopupRoomInviteManager
import com.maverick.base.widget.tools.PreEnterRoomEvent
import app.lobby.event.JoinRoomSuccessEvent
import kotlinx.coroutines.CoroutineScope

internal class RoomProviderJoinRoomClosure3(
    private val joinResultHandler: JoinResultHandler,
    private val result: ApiResult<LobbyProto.RoomPB>,
    private val provider: RoomProvider,
    private val context: Context,
    private val config: JoinRoomConfig
) : suspend (CoroutineScope) -> Any {

    override suspend fun invoke(scope: CoroutineScope): Any {
        // result must be ApiResult.Success; this cast also smart-casts result, so the later lines
        // can read result.data directly.
        joinResultHandler.onSuccess((result as ApiResult.Success<LobbyProto.RoomPB>).data)
        val joinRoomSuccessEvent = JoinRoomSuccessEvent(result.data)

        // The broadcast comes before either entry path, so subscribers learn of the join even when
        // entering the room is delayed.
        RxBus.getInstance().subject.onNext(joinRoomSuccessEvent)

        return if (PopupRoomInviteManager.hasSomeTopActivity()) {
            PopupRoomInviteManager.resetOpenSomeTopActivityMark()
            val preEnterRoomEvent = PreEnterRoomEvent()
            RxBus.getInstance().subject.onNext(preEnterRoomEvent)
            // Enter the room after a short delay while a top activity is open.
            MainThreadHandler.getHandler().postDelayed({
                provider.handleJoinedRoom(
                    context,
                    config,
                    result.data
                )
            }, 2000L)
        } else {
            provider.handleJoinedRoom(
                context,
                config,
                result.data
            )
            Unit
        }
    }
}
