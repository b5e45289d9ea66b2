/*
 * Fetches a user's visitor list on an IO coroutine and hands it back through LiveData, keeping two
 * response fields on the view model. getVisitor creates a new LiveData, starts the request and
 * returns at once. On success, the main thread copies personsCount and sharingRequired before it
 * publishes the data.
 */
package com.maverick.common.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isOnMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserVisitorViewModel(application: Application) : BaseViewModel(application) {
    var sharingRequired = false
    var personsCount = 0

    fun getVisitor(userId: String): LiveData<LobbyProto.UserList> {
        val liveData = MutableLiveData<LobbyProto.UserList>()
        launchIO({
            processApiResponse(ApiServices.api.getVisitors(userId)).let { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // On the main thread, the two fields are updated before the LiveData
                        // write, so observers notified by that write already see the new values.
                        withContext(Dispatchers.Main) {
                            personsCount = result.data.personsCount
                            sharingRequired = result.data.sharingRequired
                            if (isOnMainThread()) liveData.value = result.data else liveData.postValue(result.data)
                        }
                    }
                    // Logs the launching coroutine scope, not the failure itself.
                    is ApiResult.Failure -> LogUtil.debugWithThread(TAG, "updateSchool failed $this")
                }
            }
        }, {
            LogUtil.debugWithThread(TAG, "updateSchool failed $it")
        })
        // This returns before the request finishes, so callers must observe it; each call gives a
        // separate instance.
        return liveData
    }
}
