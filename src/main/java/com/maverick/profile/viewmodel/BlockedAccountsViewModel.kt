/*
 * Sends block and block-list requests through BaseViewModel.launchIO and exposes the results as
 * LiveData. blockUser makes a new LiveData on every call, posts true or false into it, and on
 * success saves the server's block total on the current user. getBlockList passes 20 and lastTime
 * to the API and publishes the returned page through blockListLiveData, while failures are only
 * logged.
 */
package com.maverick.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.User
import com.maverick.base.http.ApiService
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager

class BlockedAccountsViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Each successful page replaces the previous value rather than being appended to it.
     */
    val blockListLiveData = MutableLiveData<LobbyProto.UserList>()
    val blockedUsers = arrayListOf<User>()

    /**
     * onSuccess runs inside the launchIO block, after the stored block count is updated. On
     * failure the returned LiveData gets false and onSuccess is not run.
     */
    fun blockUser(userId: String, blockType: Int, onSuccess: () -> Unit): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        LogUtil.debug("blockUser===>onStart")
        launchIO({
            val result = processApiResponse(ApiService.defaultApi.blockUser(userId, blockType))
            when (result) {
                is ApiResult.Success -> {
                    val currentUser = UserManager.getCurrentUser()
                    // The server's total overwrites the cached count, which is then persisted
                    // through UserManager.saveUser.
                    currentUser.blockCount = result.data.total
                    UserManager.saveUser(currentUser)
                    LogUtil.debug("blockUser===>Success")
                    liveData.postValue(true)
                    onSuccess.invoke()
                }
                else -> {
                    LogUtil.debug("blockUser===>onFail")
                    liveData.postValue(false)
                }
            }
        }, null)
        return liveData
    }

    fun getBlockList(lastTime:Long){
        LogUtil.debug("lastTime===>$lastTime")
        launchIO({
            val result = processApiResponse(ApiServices.api.getBlockList(20,lastTime))
            when(result){
                is ApiResult.Success->{
                    // LiveData allows setting value only on the main thread, so on any other
                    // thread the page is posted instead.
                    if (isMainThread()) {
                        blockListLiveData.value = result.data
                    } else {
                        blockListLiveData.postValue(result.data)
                    }
                    LogUtil.debug("getBlockList Success")
                }
                is ApiResult.Failure->{
                    LogUtil.debugWithThread(TAG,"getBlockList failed $this")
                }
            }
        },{
            // Errors that reach this second lambda are only logged, and blockListLiveData keeps
            // its previous page.
            LogUtil.debugWithThread(TAG,"getBlockList failed $it")
        })
    }

}
