/*
 * Deletes a roll call through the API and reports the outcome through the caller's callbacks. On
 * success it clears the send manager's data and posts DeleteRollCallOnlineEvent for the bus
 * subscribers. It then calls onSuccess, shows a toast and tracks an analytics event, in that
 * order. On failure only onFailure runs, with no toast or event.
 */
package com.maverick.common.rollcall

import android.app.Application
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.event.DeleteRollCallOnlineEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mapper.ProtoMapper

class RollCallViewModel(application: Application) : BaseViewModel(application) {

    fun deleteRollCall(rollCallId: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        launch({
            // The request and its response processing run on Dispatchers.IO. The branches below
            // resume in the launching coroutine's context.
            when (val response = withContext(Dispatchers.IO) {
                processApiResponse(ApiServices.api.deleteRollCall(rollCallId))
            }) {
                is ApiResult.Success -> {
                    /*响应成功回调*/
                    RollCallSendManager.clearRollCallData()
                    // The event carries the signed-in user, looked up by uid and mapped to its
                    // proto form.
                    RxBus.getInstance().post(
                        DeleteRollCallOnlineEvent(
                            rollCallId,
                            ProtoMapper.toUserPB(AppUserManager.getUserById(UserManager.getUid(), false))
                        )
                    )
                    onSuccess.invoke()
                    ToastUtils.showToast(
                        AppContext.getContext(),
                        AppContext.getContext().getString(R.string.common_deleted)
                    )
                    // runCatching keeps a tracking error from escaping after the delete has
                    // already succeeded.
                    runCatching {
                        AmplitudeTracker.trackEvent("rollcall_deletepost")
                    }
                }
                is ApiResult.Failure -> {
                    /*响应错误回调*/
                    onFailure.invoke()
                }
            }
        }, null)
    }
}
