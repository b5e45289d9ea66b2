/*
 * Pokes a user about a room. The API call runs on the IO dispatcher in the context's lifecycle
 * scope, and its outcome is logged. Only a failure is shown to the user, as an error toast;
 * success shows nothing.
 */
package com.maverick.room_ui.widget

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils

internal class RoomMiniCreatorOverlayViewOnInviteUserClosure(private val context: Context) : (String, String) -> Unit {
    override fun invoke(roomId: String, userId: String) {
        (context as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
            val result = processApiResponse(ApiServices.api.pokeUser(userId, roomId))
            LogUtil.info(
                RoomMiniCreatorOverlayView.TAG,
                "pokeUser: userId = $userId  roomId = $roomId" + " results=${result is ApiResult.Success}"
            )
            // Switches to the main dispatcher because the error toast is a UI action and cannot
            // run on the IO thread.
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiResult.Success -> {
                    }
                    is ApiResult.Failure -> ToastUtils.showError(result)
                }
            }
        }
    }
}
