/*
 * Implements the failure callback type as a function object, holding a Context so a localized
 * string can be looked up when the callback is invoked.
 */
package com.maverick.medialist.widget

import android.content.Context
import com.maverick.base.component.ApiResult
import com.maverick.base.http.NetworkUtil
import com.maverick.lobby.R
import toast.ToastUtils

// Shows a "network unavailable" toast when offline, otherwise reports the failure itself.
internal class SoundCloudMediaItemViewOnFailedDueToNetworkErrorClosure(
    private val context: Context,
) : (ApiResult.Failure) -> Unit {
    override fun invoke(it: ApiResult.Failure) {
        // Connectivity is checked when the failure arrives, not when the request was sent.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(context, context.getString(R.string.Error_NetworkUnvailable))
        } else {
            // When online, the failure object itself decides the toast text.
            ToastUtils.showErrorToast(it)
        }
    }
}
