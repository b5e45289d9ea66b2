/*
 * Suspending block that supplies share info for shareUrl. It takes the view model's voteShareData
 * when that is set, and otherwise fetches the data from the API by scene. A fetched body is stored
 * on the view model, so later calls skip the request.
 */
package com.maverick.fsharethird.viewmodel

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.toRoomPhotoShareInfo
import com.maverick.base.http.ApiServices
import kotlinx.coroutines.CoroutineScope

internal class RoomPhotoVideoShareViewModelGetShareDataClosure4(
    private val model: RoomPhotoVideoShareViewModel,
    private val onSuccess: (RoomPhotoShareInfo) -> Unit,
    private val shareUrl: String,
    private val scene: String,
    private val onFailure: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reuse the vote share data already loaded before asking the server again.
        val cached = model.voteShareData
        if (cached != null) {
            onSuccess(cached.toRoomPhotoShareInfo(shareUrl))
            return
        }
        val resp = ApiServices.api.getShareData(scene)
        val body = resp.body()
        // A body alone is not enough: a failed response, or a response without a body, goes to
        // onFailure, which may be null.
        if (body != null && resp.isSuccessful) {
            model.voteShareData = body
            onSuccess(body.toRoomPhotoShareInfo(shareUrl))
        } else {
            onFailure?.invoke()
        }
    }
}
