/*
 * Loads a user's play history from the API, either one room's detail or a page of entries, and
 * follows users. Each fetch makes a fresh MutableLiveData, starts the request through launchIO,
 * maps proto results to HistoryBean with ProtoMapper, and returns the LiveData at once so the
 * caller observes it before data arrives. Failed fetches publish an empty bean or empty list
 * instead of nothing. followUser hands the new relationship to a callback on the main thread.
 */
package com.maverick.common.profile.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.mapper.ProtoMapper
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.entity.HistoryBean
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayHistoryViewModel(application: Application) : BaseViewModel(application) {

    fun getHistoryDetail(
        userId: String,
        roomId: String,
    ): LiveData<HistoryBean> {
        // A new LiveData per call, so observers of an earlier call never receive this result.
        val rsp = MutableLiveData<HistoryBean>()


        launchIO({
            val historyDetailDef = ApiServices.api.fetchHistoryDetail(userId, roomId)
            historyDetailDef.processApiResponse<LobbyProto.HistoryPB>().let { result ->
                if (result is ApiResult.Success) {
                    val historyBean = ProtoMapper.toHistoryBean(result.data)

                    // setValue is only allowed on the main thread, so the thread is checked and
                    // postValue is used from any other thread.
                    if (isMainThread()) {
                        rsp.value = historyBean
                    } else {
                        rsp.postValue(historyBean)
                    }

                } else {
                    // Failed requests still publish an empty bean
                    val bean = HistoryBean()
                    if (isMainThread()) {
                        rsp.value = bean
                    } else {
                        rsp.postValue(bean)
                    }
                }
            }
        })
        return rsp
    }

    fun getHistoryList(
        userId: String,
        lastTimeStamp: Long? = null,
        limit: Int = 20
    ): LiveData<List<HistoryBean>> {
        val rsp = MutableLiveData<List<HistoryBean>>()

        LogUtil.debugWithTag("ddd", " --> lastTimeStamp = $lastTimeStamp")

        launchIO({
            LogUtil.debugWithTag(
                TAG,
                "getHistoryList: lastTimeStamp = $lastTimeStamp  limit = $limit userId = $userId"
            )
            val pagination = ApiServices.api.fetchHistoryList(userId, lastTimeStamp, limit)
            pagination.processApiResponse<LobbyProto.HistoryListPB>().let { result ->
                if (result is ApiResult.Success) {
                    // The list is read from pagination.body() rather than result.data; if the body
                    // or its list is null, nothing is posted and the observer gets no value at
                    // all.
                    pagination.body()?.historiesList?.map {
                        ProtoMapper.toHistoryBean(it)
                    }?.let {
                        rsp.postValue(it)
                    }
                } else {
                    // A failure posts an empty list, the same value a user with no history would
                    // produce.
                    rsp.postValue(listOf())
                }
            }
        })
        return rsp
    }

    fun followUser(
        context: Context?,
        userId: String,
        confirmed: Boolean = true,
        needReportAmp: Boolean = true,
        amplitudeVenueType: String = "Profile",
        onSuccess: (Int) -> Unit = {},
        onFollowTipDialogClickNo: () -> Unit = {},
    ) {
        // When the Yes retry runs, only onSuccess is forwarded, so refusing a second dialog falls
        // back to the default no-op instead of onFollowTipDialogClickNo.
        launchIO({
            val result = getFollowRepository()
                .follow(
                    userId,
                    amplitudeVenueType,
                    null,
                    confirmed,
                    needReportAmp,
                    apiErrorCallback = {
                        // On a banned-user rejection, ask for confirmation and retry without reporting
                        context?.let { showBannedUserFollowTipDialog(
                            it,
                            onYes = {
                                followUser(
                                    context, userId, true, false, amplitudeVenueType,
                                    onSuccess
                                )
                            },
                            onNo = { onFollowTipDialogClickNo.invoke() }
                        ) }
                    })

            if (result is ApiResult.Success) {
                val resultUser = result.data.personsList
                // Only the first returned person's relationship is reported; an empty list skips
                // onSuccess entirely.
                if (resultUser.size > 0) {
                    // The callback is switched to Dispatchers.Main so it may update views
                    // directly.
                    withContext(Dispatchers.Main) {
                        onSuccess.invoke(resultUser[0].relationship.toInt())
                    }
                }
            }
        })
    }


}
