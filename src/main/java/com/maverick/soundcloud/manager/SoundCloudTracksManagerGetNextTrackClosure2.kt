/*
 * Failure handler for fetching the next track. When NetworkUtil reports no network, it shows the
 * network-unavailable string as a toast, and other failures show nothing.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.http.NetworkUtil
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import toast.ToastUtils

object SoundCloudTracksManagerGetNextTrackClosure2: (ApiResult.Failure)->Unit {
    override fun invoke(error:ApiResult.Failure) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(
                AppContext.getContext(),
                AppContext.getContext().getString(R.string.Error_NetworkUnvailable)
            )
        }
    }
}
