/*
 * Sends a poke request for a user off the main thread and hands the parsed result to caller
 * callbacks on the main thread, and separately prompts the user to turn notifications on when a
 * room-call channel is off.
 */
package com.maverick.common.viewmodel

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isChannelEnabled
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.common.utils.push.fragment.TurnOnNotificationFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PokeViewModel(application: Application) : BaseViewModel(application) {

    fun pokeUser(
        userId: String,
        roomId: String? = null,
        onSuccess: (LobbyProto.EnumResponse) -> Unit = {},
        onFailed: (Throwable) -> Unit = {}
    ) {
        launchIO({
            // The raw API response is turned into an ApiResult here, so the callbacks below see
            // either the success data or the error rather than the response itself.
            val result = processApiResponse(ApiServices.api.pokeUser(userId, roomId))
            LogUtil.info(
                TAG,
                "pokeUser: userId = $userId  roomId = $roomId results=${result is ApiResult.Success}"
            )
            // Callbacks run on the main thread, so callers may update UI from them directly.
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiResult.Success -> onSuccess(result.data)
                    is ApiResult.Failure -> onFailed(result.error)
                }
            }
        }, null)
    }

    fun turnOnNotificationIfDisabled(activity: FragmentActivity) {
        // The prompt is only considered while this channel is disabled; showIfDue then makes its
        // own decision about whether to display it.
        if (!isChannelEnabled(activity, "notification_channel_id_room_call_new")) {
            TurnOnNotificationFragment.showIfDue(activity)
        }
    }
}
