/*
 * Holds the state of a group picture share screen and fetches the users listed for a room's
 * screenshots. Callers set user, group, requesting, inRoom and inviteMode, and canShare reads them
 * together. The fetch runs in launchIO and hands its result to a callback on the main thread.
 */
package com.maverick.common.share.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupPicShareViewModel(
    application: Application
) : BaseViewModel(application) {

    companion object {
        val TAG by lazy { javaClass.canonicalName }
    }

    var user : User? =  null
    var group: Group? = null
    var requesting: Boolean = false
    var cancelled: Boolean = false
    var inRoom = false
    var inviteMode: Boolean = false
    val loading = MutableLiveData<Boolean>()

    /**
     * True only when no request is running, no user or group target is set, and neither room nor
     * invite mode is on.
     */
    fun canShare() = !requesting && user == null && group == null && !inRoom && !inviteMode

    fun fetchScreenShooters(roomId: String, onSuccess: (LobbyProto.UserList) -> Unit) {
        // This fetch does not drive the loading LiveData.
        launchIO(block = {
            val result = processApiResponse(ApiServices.api.fetchScreenshotUsers(roomId))
            if (result is ApiResult.Success) {
                LogUtil.debugWithTag(TAG, "getScreenShot success: ${result.data.personsList.size}")
                // The callback runs on the main dispatcher so it may touch views.
                withContext(Dispatchers.Main) { onSuccess(result.data) }
            } else if (result is ApiResult.Failure) {
                // A failure never calls onSuccess; it is only logged.
                LogUtil.debugWithTag(TAG, "getScreenShot failed: ${result.error.toString()}")
            }
        })
    }
}
