package com.maverick.common.home

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import toast.ToastUtils

/**
 * Shows the server's message for a catch-up call add that the server refused. Posted to the main
 * thread; the result must be a Success whose code is not SUCCESS or REQUESTED.
 */
class CatchUpCallFailureToast(val results: ApiResult<LobbyProto.EnumResponse>) : Runnable {
    override fun run() {
        ToastUtils.showToastTip(
            AppContext.context,
            (results as ApiResult.Success<LobbyProto.EnumResponse>).data.message
        )
    }
}
