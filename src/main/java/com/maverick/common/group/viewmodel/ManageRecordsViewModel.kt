/*
 * Fetches one page of up to 20 operation-history entries for a group and exposes it as LiveData.
 * The request runs on the IO dispatcher inside the view model's launch. A successful response is
 * mapped into OperateHistory objects and set on a LiveData created for this call, and the
 * more-data flag is passed to the callback.
 */
package com.maverick.common.group.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.entity.OperateHistory
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ManageRecordsViewModel(application: Application) : BaseViewModel(application) {

    fun operateHistory(
        groupId: String,
        seqId: String?,
        hasMoreData: (Boolean) -> Unit
    ): LiveData<List<OperateHistory>> {

        // A fresh LiveData per call means callers must observe the returned instance, not a shared
        // one.
        val liveData: MutableLiveData<List<OperateHistory>> = MutableLiveData()

        launch({
            val response = withContext(Dispatchers.IO) {
                processApiResponse(
                    ApiServices.api.getOperateHistoryList(
                        groupId,
                        seqId,
                        20
                    )
                )
            }
            when (response) {
                is ApiResult.Success -> {

                    val operateHistoryListPB = response.data

                    // Each protobuf entry is copied field by field. An empty list in the response
                    // yields an empty list here.
                    liveData.value =
                        operateHistoryListPB.operateHistoriesList.map {
                            OperateHistory(
                                it.groupId,
                                it.seqId,
                                it.operator,
                                it.user,
                                it.describe,
                                it.timestamp
                            )
                        }

                    // Called only on success, so after a failure the caller never learns whether
                    // more data exists.
                    hasMoreData.invoke(operateHistoryListPB.moreData)
                }
                else -> {
                    // Any non-success result becomes an empty list, which observers cannot tell
                    // apart from an empty page.
                    liveData.value = emptyList()
                }
            }
        }, null)

        return liveData
    }
}
