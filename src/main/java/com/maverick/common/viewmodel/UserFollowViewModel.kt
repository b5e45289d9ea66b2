/*
 * Exposes three user-relationship actions: marking a user as disliked, loading a page of mutual
 * friends, and following a user. The two query methods each build a fresh LiveData per call and
 * run the request through launchIO. They publish the outcome with postValue when off the main
 * thread, or by setting value directly on it. followUser instead launches a coroutine and
 * delegates to the follow repository, reporting back through callbacks. On an API error it can
 * show a banned-user tip dialog whose Yes choice retries the follow.
 */
package com.maverick.common.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.mapper.ProtoMapper
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserFollowViewModel(application: Application) : BaseViewModel(application) {

    /**
     * 标记不感兴趣的用户
     */
    fun dislikeUser(userId: String): LiveData<Boolean> {
        // Each call returns a new LiveData that is only ever given true, and only on success; a
        // failed or erroring request leaves it without a value.
        return MutableLiveData<Boolean>()
            .apply {
                launchIO(block = {
                    when (processApiResponse(ApiServices.api.dislikeUser(userId))) {
                        is ApiResult.Success -> {
                            // Setting value directly is only allowed on the main thread, so off it
                            // the result must go through postValue.
                            if (!isMainThread()) {
                                postValue(true)
                            } else {
                                value = true
                            }
                        }
                        else -> {}
                    }
                })
            }
    }

    fun getMutualFriends(
        userId: String,
        limit: Int = 10,
        pageNum: Int = 0
    ): LiveData<FollowListState> {
        return MutableLiveData<FollowListState>().also { liveData ->
            launchIO(block = {
                val result = getFollowRepository().getMutualFriends(userId, limit, pageNum)
                when (result) {
                    is ApiResult.Success -> {
                        // When mapping the response yields null, users falls back to an empty
                        // list, and total is widened to Long.
                        FollowListState(
                            users = ProtoMapper.run { result.data.toMutualFriends() } ?: arrayListOf(),
                            total = result.data.total.toLong()
                        ).apply {
                            // userId is assigned after construction so observers can tell which
                            // user this state belongs to.
                            this.userId = userId
                            if (!isMainThread()) {
                                liveData.postValue(this)
                            } else {
                                liveData.value = this
                            }
                        }
                    }
                    is ApiResult.Failure -> {
                        // A failed request still publishes an empty state with total 0, so
                        // observers receive a result instead of waiting indefinitely.
                        FollowListState(
                            users = emptyList(),
                            total = 0L
                        ).apply {
                            this.userId = userId
                            if (!isMainThread()) {
                                liveData.postValue(this)
                            } else {
                                liveData.value = this
                            }
                        }
                    }
                    else -> {}
                }
            }, error = UserFollowViewModelGetMutualFriendsClosure2(liveData, userId))
        }
    }

    fun followUser(
        context: Context?,
        confirmed: Boolean = true,
        needReportAmp: Boolean = true,
        user: LobbyProto.UserPB,
        amplitudeVenueType: String = "Suggestions",
        suggestReason: String = "",
        onSuccess: (relationship: Int) -> Unit = {},
        onFollowTipConfirmed: () -> Unit = {},
        onFollowTipCanceled: () -> Unit = {}
    ) {
        launch(block = {
            getFollowRepository().follow(
                user.uid, amplitudeVenueType, suggestReason, confirmed, needReportAmp, apiErrorCallback = {
                    if (context != null) {
                        // The dialog appears only when a context was passed. Choosing Yes retries
                        // with confirmed true and needReportAmp false, but passes only onSuccess,
                        // so the retry uses no-op tip callbacks.
                        showBannedUserFollowTipDialog(
                            context = context,
                            onYes = {
                                followUser(context, true, false, user, amplitudeVenueType, suggestReason, onSuccess)
                                onFollowTipConfirmed()
                            },
                            onNo = {
                                onFollowTipCanceled()
                            }
                        )
                    }
                }
            ).also { result ->
                if (result is ApiResult.Success) {
                    // Only the first person's relationship is reported, and an empty list skips
                    // onSuccess entirely.
                    if (result.data.personsList.isNotEmpty()) {
                        // onSuccess always runs on the main dispatcher, whatever thread the
                        // coroutine resumed on.
                        withContext(Dispatchers.Main) {
                            onSuccess(result.data.personsList[0].relationship.toInt())
                        }
                    }
                }
            }

        })
    }
}
