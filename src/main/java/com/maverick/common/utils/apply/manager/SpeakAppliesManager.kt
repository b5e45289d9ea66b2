/*
 * Holds app-wide state for speak applies: an apply count, per-user and per-room apply maps, user
 * speaking flags and one disposable. Callers set the count through updateApplyCount, or
 * onRoomHostChangedEvent refetches it when the room host changes. Both post a
 * SpeakAppliesUpdateEvent carrying applyCount. A LogoutEvent, observed on the main thread,
 * triggers reset, which clears all state but posts nothing.
 */
package com.maverick.common.utils.apply.manager

import androidx.lifecycle.LifecycleCoroutineScope
import com.maverick.base.component.ApiResult
import com.maverick.base.event.SpeakAppliesUpdateEvent
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.room.repository.RoomRepository
import app.event.LogoutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

/**
 * 管理房间内所有的上麦邀请
 * **/
object SpeakAppliesManager {
    val TAG = SpeakAppliesManager::class.java.simpleName

    val userApplies = ConcurrentHashMap<String, String>()

    // 当前申请列表数量
    var applyCount = 0;

    /**
     * RemoveApplyConsumer sets this to null after it runs, while removeApplyHistory and reset
     * dispose it before nulling.
     */
    var applyDisposable: Disposable? = null

    val roomApplies = ConcurrentHashMap<String, String>()

    val speakStates = HashMap<String, Boolean>()

    init {
        RxBus.getInstance().toObservable(LogoutEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(
            Consumer { reset() })
    }

    fun setUserSpeaking(userId: String, isSpeaking: Boolean) {
        speakStates[userId] = isSpeaking
    }

    fun hasRoomApply(roomId: String) = roomApplies.containsKey(roomId)

    fun postUpdateEvent() {
        RxBus.getInstance().post(SpeakAppliesUpdateEvent(applyCount))
    }

    fun onRoomHostChangedEvent(lifecycleScope: LifecycleCoroutineScope, hostUserId: String, roomId: String) {
        // When the user is not in their own room, any stored apply for this room is dropped
        // instead of refetched.
        if (!RoomModule.service.isInMyRoom()) {
            removeApplyHistory(roomId)
            return
        }
        // If a call was recently accepted, the count is left untouched.
        if(CallModule.service.hasRecentCallAccepted()){
            return
        }
        lifecycleScope.launch {
            val roomRepository = RoomRepository()
            // The fetch runs once with 100 as the second argument. On success the count is
            // replaced by appliesCount, while failure only logs and keeps the old count.
            val ip: ApiResult<LobbyProto.RoomSpeakApplyListPB> =
                roomRepository.roomSpeakApplyListOnce(roomId, 100)
            when (ip) {
                is ApiResult.Success -> {
                    applyCount = ip.data.appliesCount
                    postUpdateEvent()
                }

                is ApiResult.Failure -> {
                    LogUtil.info(TAG, "onRoomHostChangedEvent()---   Failure " + ip.error)
                }
            }
        }
    }


    fun removeApplyHistory(roomId: String) {
        LogUtil.info(TAG, "removeApplyHistory()---   roomId = $roomId")
        roomApplies.remove(roomId)
        applyDisposable?.dispose()
        applyDisposable = null
        postUpdateEvent()
    }

    /**
     * Unlike removeApplyHistory, this zeroes the count without posting an update event.
     */
    fun reset() {
        applyCount = 0
        userApplies.clear()
        roomApplies.clear()
        speakStates.clear()

        if(applyDisposable != null) {
            applyDisposable?.dispose()
            applyDisposable = null
        }
    }

    fun updateApplyCount(means: Int, updateTime: Boolean = true) {
        // Negative input clamps to zero. For example, updateApplyCount(-3) stores 0, posts 0 and
        // then clears userApplies.
        val count = max(0,means)
        LogUtil.info(TAG, "updateApplyCount()---   come in inputCount = ${means} && count = ${count}")
        applyCount = count
        postUpdateEvent()
        if (applyCount == 0) {
            userApplies.clear()
        }
    }


}
