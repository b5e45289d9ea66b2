package com.maverick.common.room.manager

import android.text.TextUtils
import call.UserCallClickStatus
import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import kotlin.jvm.internal.Ref
import toast.ToastUtils

/**
 * Settles an answered in-app call invite by its response code, as InviteUseCallManager does:
 * SUCCESS reaches onSuccess, OLD_USER_VERSION, USER_ONLINE and LIMIT_EXCEEDED reach their own
 * callback with the click status (created now when the caller kept none), any other code is only
 * logged. A call limit stores the server message on the status and shows it.
 */
fun handleInviteInAppUserCallSuccess(
    result: ApiResult.Success<LobbyProto.EnumResponse>,
    onSuccess: (call: LobbyProto.EnumResponse) -> Unit,
    onOldUserVersion: (oldUserCallStatus: UserCallClickStatus) -> Unit,
    userCallClickStatus: Ref.ObjectRef<UserCallClickStatus?>,
    onUserOnline: (status: UserCallClickStatus) -> Unit,
    onCallLimit: (status: UserCallClickStatus?) -> Unit
) {
    val status = userCallClickStatus.element
        ?: UserCallClickStatus(clickTime = System.currentTimeMillis()).also { userCallClickStatus.element = it }
    when (result.data.code) {
        LobbyProto.ResponseCode.SUCCESS -> onSuccess(result.data)
        LobbyProto.ResponseCode.OLD_USER_VERSION -> onOldUserVersion(status)
        LobbyProto.ResponseCode.USER_ONLINE -> onUserOnline(status)
        LobbyProto.ResponseCode.LIMIT_EXCEEDED -> {
            status.note = result.data.message
            onCallLimit(status)
            if (!TextUtils.isEmpty(result.data.message)) {
                ToastUtils.show(AppContext.getContext(), result.data.message)
            }
        }
        else -> LogUtil.info("InviteUseCallManager", "inviteInAppUserCall()---  result.data.code = ${result.data.code}")
    }
}
