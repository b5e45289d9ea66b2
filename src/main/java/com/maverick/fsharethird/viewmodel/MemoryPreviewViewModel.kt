/*
 * Deletes a memory feed through the default API inside launchIO and reports the outcome to the
 * caller as a Boolean LiveData, sending a delete event and an analytics event only on success.
 */
package com.maverick.fsharethird.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.event.FeedDeleteEvent
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.MemoryAmp
import com.maverick.base.util.LogUtil

class MemoryPreviewViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Returns the LiveData at once, before the request finishes; it later gets true on Success or
     * false on Failure, and stays empty if the result is any other ApiResult type.
     */
    fun deleteFeed(feedId: String): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        launchIO({
            val apiResult = processApiResponse(ApiService.getDefaultApi().deleteFeed(feedId))
            if (apiResult is ApiResult.Success) {
                LogUtil.debugWithTag(TAG, "删除Feed成功")
                // LiveData allows setValue only on the main thread, so other threads must use
                // postValue.
                if (isMainThread()) {
                    result.value = true
                } else {
                    result.postValue(true)
                }
                // Subscribers get the deleted feedId only after the server has accepted the
                // deletion.
                RxBus.getDefault().send(FeedDeleteEvent(feedId))
                AmplitudeTracker.trackEvent("DeleteMyPostFromMemories")
                LogUtil.info(MemoryAmp.TAG, "deleteMyPostFromMemoriesReport()---  "
                )
            } else if (apiResult is ApiResult.Failure) {
                if (isMainThread()) {
                    result.value = false
                } else {
                    result.postValue(false)
                }
                LogUtil.debugWithTag(TAG, "删除Feed失败 ${apiResult.getErrorMessage()}")
            }
        })
        return result
    }
}
