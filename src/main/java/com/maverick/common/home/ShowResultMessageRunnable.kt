/*
 * Runnable that shows an EnumResponse's message as a toast tip through the application context.
 */
package com.maverick.common.home

import com.maverick.base.component.ApiResult
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import toast.ToastUtils

class ShowResultMessageRunnable(val results: ApiResult<LobbyProto.EnumResponse>) :
    Runnable {
    override fun run() {
        // The cast throws unless results is ApiResult.Success, so post this only after success.
        ToastUtils.showToastTip(
            AppContext.context,
            (results as ApiResult.Success<LobbyProto.EnumResponse>).data.message
        )
    }
}
