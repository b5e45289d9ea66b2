/*
 * Coroutine body that runs once a lobby response has come back and publishes two events on the
 * shared RxBus subject. It first sends a UserToCall built by merging the response's user into
 * userPB, then an UnableCallNotifyEvent for the same userPB.
 */
package com.maverick.home.hall.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.event.UnableCallNotifyEvent
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import kotlinx.coroutines.CoroutineScope
import mapper.BadgeMapper

class HallViewActionManagerCallUserOutLobbyClosure1x1x1(
    val results: ApiResult<LobbyProto.EnumResponse>,
    val userPB: LobbyProto.UserPB
) : suspend (CoroutineScope) -> Unit {
    /**
     * results must be an ApiResult.Success; any other subtype makes the cast throw
     * ClassCastException before either event is sent.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        RxBus.getDefault().subject.onNext(
            UserToCall(
                BadgeMapper.mergeUser(
                    (results as ApiResult.Success<LobbyProto.EnumResponse>).data.user,
                    userPB
                ), true
            )
        )
        RxBus.getDefault().subject.onNext(UnableCallNotifyEvent(BadgeMapper.toUser(userPB)))
    }
}
