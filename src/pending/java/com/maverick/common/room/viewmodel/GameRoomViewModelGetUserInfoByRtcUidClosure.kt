/*
 * Suspend block that fetches a room user by RTC uid through the view model's roomRepository. On
 * success it publishes the UserPB into the supplied LiveData. On failure it logs the failure value
 * through the view model's TAG.
 */
package com.maverick.common.room.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.ViewUtils

class GameRoomViewModelGetUserInfoByRtcUidClosure(
    private val viewModel: GameRoomViewModel,
    private val rtcUid: Int,
    private val roomId: String,
    private val liveData: MutableLiveData<LobbyProto.UserPB>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val res = viewModel.roomRepository.getUserInfoByRtcUid(rtcUid, roomId)
        if (res is ApiResult.Success) {
            // LiveData allows setValue only on the main thread. Other threads use postValue, which
            // delivers the value later.
            if (ViewUtils.isMainThread())
                liveData.value = res.v
            else
                liveData.postValue(res.v)
        } else if (res is ApiResult.Failure) {
            viewModel.TAG.xwLogE(res.v.toString())
        }
    }
}
