package com.maverick.base.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiService
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.login.LoginUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Signs the user out on the server. When the server answers SUCCESS the local session is ended
 * too (LoginUtil.logout), so the screen only has to go to the login page.
 */
class LogoutViewModel(application: Application) : BaseViewModel(application) {

    /** Logs out (ending the local session) as soon as something observes it; once per model. */
    val logoutResult: LiveData<ApiResult<LobbyProto.EnumResponse>> = liveData {
        emit(requestLogout(true))
    }

    /**
     * Logs out now and returns the server's answer as it arrives. [clearLocalSession] false keeps
     * the local session even when the server logged out.
     */
    fun logout(clearLocalSession: Boolean = true): LiveData<ApiResult<LobbyProto.EnumResponse>> {
        val result = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()
        viewModelScope.launch {
            result.value = requestLogout(clearLocalSession)
        }
        return result
    }

    private suspend fun requestLogout(clearLocalSession: Boolean): ApiResult<LobbyProto.EnumResponse> {
        val result = withContext(Dispatchers.IO) {
            try {
                val response = ApiService.defaultApi.logout(LOGOUT_FLAG)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    ApiResult.Success(body)
                } else {
                    ApiResult.Failure(IllegalStateException("Logout failed: HTTP ${response.code()}"))
                }
            } catch (e: Throwable) {
                ApiResult.Failure(e)
            }
        }
        if (clearLocalSession && result is ApiResult.Success &&
            result.data.code == LobbyProto.ResponseCode.SUCCESS
        ) {
            LoginUtil.logout()
        }
        return result
    }

    companion object {
        /** Value of the "logout" form field: this device signs out. */
        private const val LOGOUT_FLAG = "1"
    }
}
