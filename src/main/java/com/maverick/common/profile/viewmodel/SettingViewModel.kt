/*
 * Runs settings-related API requests (following and muted user lists, muting, call permission,
 * privacy and push settings, hangout history privacy) on background coroutines and reports each
 * outcome to the caller. The callback-style methods switch to the main thread before invoking
 * onSuccess or onFailed. setUserCanCall and setHangoutHistoryPrivacy instead return a new LiveData
 * on each call, which is filled in later. The class keeps no shared fields, so its methods may be
 * called in any order, and only setHangoutHistoryPrivacy changes local state, through UserManager.
 */
package com.maverick.common.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.UserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingViewModel(application: Application) : BaseViewModel(application) {

    /**
     * 获取关注列表
     * @param lastTimestamp Long
     * @param onSuccess Function1<[@kotlin.ParameterName] UserList, Unit>
     * @param onFailed Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun getFollowingList(userId: String, lastTimestamp: Long, onSuccess: (responseBody: LobbyProto.UserList) -> Unit,
                         onFailed: (error: Throwable) -> Unit) {
        // The first block makes the request and the second receives a thrown error, so onFailed
        // runs on the main thread both for an ApiResult.Failure and for an exception.
        launchIO(
            {
                // Asks for 20 users per call and forwards lastTimestamp unchanged.
                val response = ApiServices.api.getFollowingList(userId, 20, lastTimestamp)

                when (val result = processApiResponse(response)) {
                    is ApiResult.Success -> withContext(Dispatchers.Main) {
                        onSuccess.invoke(result.data)
                    }
                    is ApiResult.Failure -> withContext(Dispatchers.Main) {
                        onFailed.invoke(result.error)
                    }
                }
            },
            {
                withContext(Dispatchers.Main) {
                    onFailed.invoke(it)
                }
            }
        )
    }

    // mute user , unmute user
    fun muteUser(
        userId: String,
        mute: Boolean,
        onSuccess: () -> Unit = {},
        onFailed: (Throwable) -> Unit = {}
    ) {
        // onFailed is passed to both the body and the error handler, so it can be reached from
        // either path.
        launchIO(
            SettingViewModelMuteUserClosure3(userId, mute, onSuccess, onFailed),
            SettingViewModelMuteUserClosure4(onFailed)
        )
    }

    fun getMutedUserList(nextPageToken:Int,lastFetchTs:Long, onSuccess: (response: LobbyProto.UserList) -> Unit, onFailed: (Throwable) -> Unit) {
        launchIO(
            SettingViewModelGetMutedUserListClosure3(nextPageToken, lastFetchTs, onSuccess, onFailed),
            SettingViewModelGetMutedUserListClosure4(onFailed)
        )
    }

    fun setUserCanCall(
        canCall: Boolean
    ): LiveData<Boolean> {
        val liveResponse = MutableLiveData<Boolean>()
        // The LiveData is returned before this work finishes, so a caller sees the outcome only by
        // observing this exact instance.
        launch(SettingViewModelSetUserCanCallClosure(liveResponse, canCall))
        return liveResponse
    }

    fun updatePrivacySettings(
        setting: Int,
        success: (LobbyProto.EnumResponse) -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        launchIO(
            SettingViewModelUpdatePrivacySettingsClosure3(setting, success, onFailed),
            SettingViewModelUpdatePrivacySettingsClosure4(onFailed)
        )
    }

    /**
     * 更新用户推送设置
     * @param setting Int
     * @param success Function1<[@kotlin.ParameterName] EnumResponse, Unit>
     * @param failed Function1<[@kotlin.ParameterName] Throwable, Unit>
     */
    fun updateUserPushSettings(
        setting: Int,
        success: (LobbyProto.EnumResponse) -> Unit,
        failed: (Throwable) -> Unit
    ) {
        launchIO(
            SettingViewModelUpdateUserPushSettingsClosure3(setting, success, failed),
            SettingViewModelUpdateUserPushSettingsClosure4(failed)
        )
    }

    /**
     * Sets the hangout history privacy (1 = private, 0 = public); on success the current user is
     * saved with the new value before true is delivered. A failure delivers nothing.
     */
    fun setHangoutHistoryPrivacy(privacy: Int): LiveData<Boolean> {
        val liveResponse = MutableLiveData<Boolean>()
        launchIO({
            val result = processApiResponse(ApiServices.api.updateHistoryPrivacy(privacy))
            // Only the success branch changes state, and the type argument is not needed because
            // the response data is never read.
            if (result is ApiResult.Success<*>) {
                // The stored user is updated and saved before true is posted, so an observer
                // reacting to true reads the new historyPrivacy from UserManager.
                val user = UserManager.currentUser()
                user.historyPrivacy = privacy
                UserManager.saveUser(user)
                withContext(Dispatchers.Main) {
                    liveResponse.value = true
                }
            }
        }, null)
        return liveResponse
    }

}
