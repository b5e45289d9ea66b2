/*
 * Fetches the list of friends who are playing and, if asked to, subscribes to their MQTT topics.
 * It then turns each unit into a RoomState and publishes the full list on RxBus as a
 * FriendsPlayingListUpdateEvent. While mapping, it counts newly active friends and tracks the
 * latest offline timestamp. These two values feed lastUpdateTime and a one-shot analytics report
 * gated by the model's isRequestingFriends and isAnnouncementPending flags. A failed response does
 * nothing.
 */
package com.maverick.home.viewmodel

import com.maverick.base.component.ApiResult
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.LogUtil
import com.microsoft.appcenter.crashes.Crashes
import app.lobby.event.FriendsPlayingListUpdateEvent
import kotlinx.coroutines.CoroutineScope
import app.room.mode.RoomModeUtils
import app.roomitem.RoomState

class HomeViewModelGetFriendsPlayingListClosure(
    private val needSubscribe: Boolean,
    private val model: HomeViewModel,
    private val from: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val res = ApiServices.api.fetchFriendsPlayingList()
        val result = processApiResponse<LobbyProto.FriendsPlayingListPB>(res)
        if (result is ApiResult.Success) {
            if (needSubscribe) {
                // The subscription runs outside the try block, so an exception here reaches the
                // caller instead of being reported through Crashes.
                MqttTopicManager.subscribePlayingFriends(result.data.friendsPlayingUnitsList)
            }
            try {
                LogUtil.info(
                    model.TAG,
                    "getFriendsPlayingList: friendsPlayingUnitsCount = ${result.data.friendsPlayingUnitsCount}  isBackToFront = ${model.isRequestingFriends}"
                )
                var newFriendsCount = 0
                var newFriendsTime: Long = 0L
                val usersNotInRoom = ArrayList<LobbyProto.UserPB>()
                //这里对userStatus 1，2特殊处理，获取 newFriendsCount 和 newFriendsTime
                val roomStates = result.data.friendsPlayingUnitsList.map { roomStateUnit ->

                    if (roomStateUnit.room.roomId.isNotBlank()) {
                        // For a unit with a room, each seat whose user relationship counts as
                        // audience or speaker adds one; a room with three seats, two qualifying,
                        // adds 2.
                        roomStateUnit.room.seatsList.forEach { seat ->
                            if (RoomModeUtils.isAudienceOrSpeaker(seat.user.relationship.toInt())) newFriendsCount++
                        }
                    } else {
                        // For a unit without a room, status 2 adds one friend, while status 1
                        // keeps the largest offline timestamp seen; timestamps 100 then 50 leave
                        // 100.
                        when (roomStateUnit.user.userStatus) {
                            2 -> newFriendsCount++
                            1 -> newFriendsTime =
                                roomStateUnit.user.offlineTimestamp.coerceAtLeast(newFriendsTime)
                        }
                    }

                    // The state's user is the unit's own user when there is no room, otherwise the
                    // first seated user, or the default instance when the seat list is empty.
                    val user =
                        if (roomStateUnit.room.roomId.isNullOrBlank()) {
                            usersNotInRoom.add(roomStateUnit.user)
                            roomStateUnit.user
                        } else
                            roomStateUnit.room.seatsList.firstOrNull()?.user ?: LobbyProto.UserPB.getDefaultInstance()
                    AppUserManager.updateUserForFriendsPlayingList(user)

                    // The sort order is the room's occupied-seat value.
                    return@map RoomState(user, roomStateUnit.room, roomStateUnit.group, roomStateUnit.chatThread)
                        .also { roomstate -> roomstate.sortOrder = roomStateUnit.room.seatingOccupied }
                }
                RxBus.getInstance().bus.onNext(FriendsPlayingListUpdateEvent(friendsPlayingUnits = roomStates.toMutableList()))
                // lastUpdateTime changes only when no friend was counted and the caller passed
                // "onViewCreated".
                if (newFriendsCount <= 0 && "onViewCreated" == from) {
                    // LiveData setValue is allowed only on the main thread, so other threads use
                    // postValue.
                    if (isMainThread()) {
                        model.lastUpdateTime.value = newFriendsTime
                    } else {
                        model.lastUpdateTime.postValue(newFriendsTime)
                    }
                }

                // Both flags are cleared after reporting, so the analytics event fires once per
                // pending request rather than on every refresh.
                if (model.isRequestingFriends || model.isAnnouncementPending) {
                    OthersAmp.openAppReportFriendListReport2(newFriendsCount, newFriendsTime)
                    model.isAnnouncementPending = false
                    model.isRequestingFriends = false
                }

            } catch (e: Throwable) {
                // Any Throwable from logging, mapping, posting or reporting is swallowed and sent
                // to Crashes, so later steps after the failure are skipped.
                Crashes.trackError(e, mapOf("HallViewModel" to "data parse error"), null)
            }
        }
    }
}
