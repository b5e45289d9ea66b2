/*
 * Asks the server to enable or disable calls for the current user. It then mirrors the outcome
 * into a LiveData and into the saved user record. On any non-success result, it puts the LiveData
 * back to the opposite of the requested flag.
 */
package com.maverick.common.profile.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.util.UserManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SettingViewModelSetUserCanCallClosure(
    private val liveData: MutableLiveData<Boolean>,
    private val disableCall: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the request runs on IO; the branches below run on the caller's context, which must
        // be the main thread because LiveData.value may only be set there.
        when (val result = withContext(Dispatchers.IO) {
            processApiResponse(ApiService.defaultApi.setUserCalled(disableCall))
        }) {
            is ApiResult.Success -> {
                // The server's returned value is used rather than disableCall, so the UI shows
                // what was actually stored.
                liveData.value = result.data.user.disableCalled

                // The cached user is updated and saved so later reads of the current user agree
                // with the server.
                val user = UserManager.getCurrentUser()
                user.disableCalled = result.data.user.disableCalled
                UserManager.saveUser(user)
            }
            else -> {
                // Request did not succeed: restore the previous state.
                liveData.value = !disableCall
            }
        }
    }
}
