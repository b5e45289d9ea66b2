/*
 * Sends an in-app room invite on the IO dispatcher and reports the outcome through callbacks on
 * the main dispatcher. On a SUCCESS code it records a cooldown of 15 for the invited user.
 * Cooldown entries live in a shared concurrent map that isInCooldown reads. Heartbeat events that
 * pass EveryThousandFilter are forwarded to InviteCooldownTicker.
 */
package com.maverick.common.room.manager

import app.clicktrack.ClickTracker
import com.maverick.base.component.ApiResult
import com.maverick.base.event.InviteCoolDownUpdatedEvent
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.common.room.repository.RoomRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

object InviteInAppUserManager {

    internal val uidToCooldownTime = ConcurrentHashMap<String, Int>()

    /**
     * The subscription is made once, when the object is first accessed.
     */
    init {
        RxBus.getInstance()
            .toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(EveryThousandFilter)
            .subscribe(InviteCooldownTicker)
    }

    suspend fun inviteInAppUser(
        userId: String,
        roomId: String,
        onSuccess: () -> Unit = {},
        onLineBusy: (code: LobbyProto.ResponseCode) -> Unit = {},
        onFailed: (Throwable) -> Unit = {}
    ) {
        withContext(Dispatchers.IO) {
            val result = RoomRepository().inviteUser(userId, roomId)
            when (result) {
                is ApiResult.Success -> {
                    withContext(Dispatchers.Main) {
                        // Any other response code falls through silently: no callback runs and the
                        // cooldown map is left unchanged.
                        when (result.data.code) {
                            LobbyProto.ResponseCode.SUCCESS -> {
                                // Marks the user as cooling down; isInCooldown reports true while
                                // this value stays above 0, for example 15 gives true.
                                uidToCooldownTime[userId] = 15
                                ClickTracker.clickTimes[userId] = System.currentTimeMillis()
                                LogUtil.info(ClickTracker.TAG.orEmpty(), "updateInviteOpenRoomDict()--- ")
                                // Posts an InviteCoolDownUpdatedEvent so that listeners can
                                // refresh this user's invite state.
                                RxBus.getInstance().subject.onNext(InviteCoolDownUpdatedEvent(userId))
                                LogUtil.info(ClickTracker.TAG.orEmpty(), "inviteInAppUser()---  onSuccess")
                                onSuccess()
                            }
                            LobbyProto.ResponseCode.IN_GAME -> {
                                LogUtil.info(ClickTracker.TAG.orEmpty(), "inviteInAppUser()---  onLineBusy 11")
                                onLineBusy(result.data.code)
                            }
                            LobbyProto.ResponseCode.PLEASE_WAIT_A_MINUTE -> {
                                LogUtil.info(ClickTracker.TAG.orEmpty(), "inviteInAppUser()---  onLineBusy 22")
                                onLineBusy(result.data.code)
                            }
                            else -> {
                            }
                        }
                    }
                }
                is ApiResult.Failure -> {
                    withContext(Dispatchers.Main) {
                        // When the request fails, any cooldown for the user is dropped and the
                        // same update event is posted before onFailed runs.
                        uidToCooldownTime.remove(userId)
                        RxBus.getInstance().subject.onNext(InviteCoolDownUpdatedEvent(userId))
                        onFailed(result.error)
                    }
                }
            }
        }
    }


    /**
     * Users missing from the map count as 0, so a user who was never invited is not in cooldown.
     */
    fun isInCooldown(userId: String): Boolean

        = uidToCooldownTime.getOrDefault(userId, 0) > 0
}
