/*
 * Fetches recommended rooms from the API and turns each one into a numbered ExplorePublicRoom
 * whose anchor is the host seat's user. Results replace the shared publicRooms and friendPhotos
 * lists on the main dispatcher. A TagEvent posted through RxBus then tells listeners to read those
 * lists. A failure with code 400 leaves the lists as they were and posts an "error" tag, while any
 * other failure empties them and posts the same tag as success.
 */
package com.maverick.explore.viewmodels

import android.app.Application
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import api.ApiClient
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.explore.data.ExploreEmptyItem
import com.maverick.common.explore.data.ExploreItem
import com.maverick.common.explore.data.ExplorePublicRoom
import com.maverick.common.explore.data.ExploreTitleItem
import com.maverick.common.explore.data.GameListItem
import com.maverick.common.explore.data.SelectedNamesItem
import events.TagEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.roomitem.RoomState
import app.roomitem.SeatInfo
import app.room.mode.RoomModeUtils

open class ExploreBaseViewModel(
    application: Application
) : BaseViewModel(application) {

    val roomList: ArrayList<ExploreItem> = ArrayList()

    val sectionList: MutableList<GameListItem> = ArrayList()

    val statsHolder = ExploreTitleItem()

    val pageHolder = ExploreEmptyItem()

    /*trending PublicRoom*/
    val publicRooms: MutableList<ExplorePublicRoom> = ArrayList()

    val friendPhotos: SelectedNamesItem = SelectedNamesItem()

    /**
     * Epoch milliseconds, stamped when each fetch starts rather than when it finishes.
     */
    var lastRequestTime = 0L

    fun getTrendingPublicRoom() {
        LogUtil.debug("getTrendingPublicRoom====>start")
        lastRequestTime = System.currentTimeMillis()
        launch({
            when (val results =
                processApiResponse(ApiClient.service.fetchRecommendedRooms())) {
                is ApiResult.Success -> {
                    val data = results.data
                    // The position is one-based, so the first unit in the response gets 1 and the
                    // third gets 3.
                    val publicRoomList = data.friendsPlayingUnitsList.mapIndexed { index, it ->
                        val sessionId = it.room.roomId
                        // the host seat decides who is shown as the room's anchor
                        val anchorIndex = if (!sessionId.isNullOrBlank()) {
                            it.room.seatsList.indexOfFirst {
                                it.isHost
                            }
                        } else {
                            -1
                        }
                        // A blank room id, or a room with no host seat (anchorIndex -1), falls
                        // back to the unit's own user. If the host sits at index 2,
                        // seatsList[2].user is shown instead.
                        val anchor = if (sessionId.isNullOrBlank()) {
                            it.user
                        } else {
                            if (anchorIndex == -1) {
                                it.user
                            } else
                                it.room.seatsList[anchorIndex].user
                        }
                        RoomState(
                            anchor, it.room, it.group, recommendData = results.data.recommendData
                        ).apply {
                            // sortOrder holds the room's seatingOccupied value.
                            sortOrder = it.room.seatingOccupied
                            room.seatsList.forEach {
                                // Seats are keyed by uid, so if two seats share a uid the later
                                // seat overwrites the earlier one.
                                seatsByUid[it.user.uid] = SeatInfo(
                                    it,
                                    RoomModeUtils.isAudienceOrSpeaker(it.user.relationship.toInt()),
                                    it.isHost
                                )
                            }
                        }.let { ExplorePublicRoom(it, index + 1) }
                    }

                    // Both lists are cleared and refilled on the main thread before the event is
                    // posted, so a listener reacting to it reads the new contents.
                    withContext(Dispatchers.Main) {
                        publicRooms.clear()
                        publicRooms.addAll(publicRoomList)

                        // At most two photos are taken, from the first rooms in response order;
                        // with fewer rooms, fewer photos are added.
                        val profile = publicRooms.take(2).map { it.friendsPlayingUnit.user.profilePhoto }
                        friendPhotos.names.clear()
                        friendPhotos.names.addAll(profile)


                        RxBus.getInstance().post(TagEvent("getTrendingPublicRoom"))
                    }
                }
                is ApiResult.Failure -> {
                    val error = results.error as Errors.NetworkError
                    withContext(Dispatchers.Main) {
                        // A 400 keeps the previous rooms on screen and only signals "error". Other
                        // codes post the normal tag over emptied lists, so listeners draw the
                        // empty state.
                        if(error.code==400)
                        RxBus.getInstance().post(TagEvent("error"))
                        else {
                            publicRooms.clear()
                            publicRooms.addAll(emptyList())

                            friendPhotos.names.clear()
                            friendPhotos.names.addAll(emptyList<String>())
                            RxBus.getInstance().post(TagEvent("getTrendingPublicRoom"))
                        }
                    }
                }
            }
        })
    }
}
