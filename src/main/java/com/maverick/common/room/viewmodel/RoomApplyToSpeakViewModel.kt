/*
 * Backs the room's speak-application screen with three server requests: accept an applicant,
 * ignore an applicant, and fetch the list of applications. Each request creates its own LiveData,
 * starts the repository call through launchIO, and returns that LiveData right away, so the caller
 * only observes the outcome of its own call. An exception thrown inside a request is only logged,
 * which leaves that request's LiveData without a value.
 */
package com.maverick.common.room.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.common.room.repository.RoomRepository
import app.roomitem.UserMentionCardHolder
import app.roomitem.UserInfoHolder

class RoomApplyToSpeakViewModel(application: Application, val repository: RoomRepository) :
    BaseViewModel(application) {
    val applyListLiveData = MutableLiveData<UserMentionCardHolder>()
    val applyStateLiveData = MutableLiveData<UserInfoHolder>()


    /**
     * Both Success and Failure results are published, so observers must check the result type
     * themselves.
     */
    fun applyToSpeakAccept(userId: String): LiveData<ApiResult<LobbyProto.EnumResponse>> {
        val live = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()

        launchIO(block = {
            val result = repository.applyToSpeakAccept(userId)
            if (result is ApiResult.Success) {
                // A value can only be set directly on the main thread, so other threads go through
                // postValue, which hands the value to the main thread later.
                if (isMainThread()) {
                    live.value = result
                } else {
                    live.postValue(result)
                }
            } else if (result is ApiResult.Failure) {
                if (isMainThread()) {
                    live.value = result
                } else {
                    live.postValue(result)
                }
                // Logging comes after the failure is published, so observers get it first.
                LogUtil.debugWithTag(TAG, "applyToSpeakAccept()---   Failure ${result.error}")
            }
        }, error = { e ->
            LogUtil.debugWithTag(TAG, "applyToSpeakAccept()---  throwable $e")
        })

        return live
    }


    /**
     * Follows the same flow as applyToSpeakAccept, but calls the repository's ignore request.
     */
    fun applyToSpeakIgnore(userId: String): LiveData<ApiResult<LobbyProto.EnumResponse>> {
        val live = MutableLiveData<ApiResult<LobbyProto.EnumResponse>>()

        launchIO(block = {
            val result = repository.applyToSpeakIgnore(userId)

            if (result is ApiResult.Success) {
                if (isMainThread()) {
                    live.value = result
                } else {
                    live.postValue(result)
                }
            } else if (result is ApiResult.Failure) {
                if (isMainThread()) {
                    live.value = result
                } else {
                    live.postValue(result)
                }
                LogUtil.debugWithTag(TAG, "applyToSpeakIgnore()---   Failure ${result.error}")
            }
        }, error = { e ->
            LogUtil.debugWithTag(TAG, "applyToSpeakIgnore()---  throwable $e")
        })

        return live
    }

    /**
     * The request body runs in a separate closure object that receives the paging arguments, this
     * ViewModel, the LiveData and onFailed; onFailed defaults to doing nothing.
     */
    fun getRoomSpeakApplyList(
        roomId: String,
        page: Int,
        offset: Long,
        onFailed: (Throwable) -> Unit = {}
    ): LiveData<LobbyProto.RoomSpeakApplyListPB> {
        val live = MutableLiveData<LobbyProto.RoomSpeakApplyListPB>()

        launchIO(
            block = RoomApplyToSpeakViewModelGetRoomSpeakApplyListClosure2(
                offset, this, roomId, page, live, onFailed
            ),
            error = { e ->
                LogUtil.debugWithTag(TAG, "getRoomSpeakApplyList()---  throwable $e")
            }
        )

        return live
    }

    companion object {
        /**
         * Built lazily on first use; inside the lambda, this is the companion object, so the tag
         * is the companion's canonical class name.
         */
        val TAG by lazy { this::class.java.canonicalName }
    }
}
