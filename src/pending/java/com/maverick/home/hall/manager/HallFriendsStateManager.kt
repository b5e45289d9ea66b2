/*
 * Keeps the in-memory hall state of which friends are idle, which rooms they sit in, who occupies
 * each room, and the latest user protos and online data for each uid. At init the singleton
 * subscribes to RxBus events, with each handler delivered on the main thread. Handlers mutate the
 * shared list friendsPlayingUnits and the maps roomIdByUid, userPbMap and onlineUserMap, then post
 * FriendsRefreshEvent so views can redraw. Most per-user events (join, leave, seat update,
 * following change, room removal) are turned into a FriendStatus and merged through
 * handleFriendsPlaying. updateFriendsPlaying instead rebuilds all the state from one event.
 */
package com.maverick.home.hall.manager

import chat.ChatMessageEvent
import com.google.android.exoplayer2.extractor.mp4.RoomStateMapper
import com.maverick.base.entity.OnlineData
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.home.hall.rv.beans.impl.BestFriendBotUser
import com.maverick.home.hall.rv.beans.impl.HallOfflineGroupRoom
import io.reactivex.android.schedulers.AndroidSchedulers
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import app.chat.toUserPb
import relation.RelationshipUtils
import events.ChatRefreshEvent
import events.FriendsRefreshEvent
import events.RoomRefreshEvent
import events.RoomRemovedEvent
import events.SeatsUpdatedEvent
import app.event.UserFollowingEvent
import events.UserJoinRoomEvent
import events.UserLeaveRoomEvent
import friendevents.FriendsPlayingEvent
import friendevents.RoomSeatAddedEvent
import friendnotify.notifyFriend
import friends.FriendStatus
import friends.RoomSeat
import friendstate.CurrentFriendStatus
import friendstate.FriendsPlayingState
import groups.GroupRoomsEvent
import match.MatchEventSubscriber
import roomfilter.RoomRemovedPredicate
import rx.RoomFilters
import com.maverick.common.home.TakeOverRoomEvent

object HallFriendsStateManager {

    /**
     * Computed once on first use from the object's simple class name and used as the log tag.
     */
    val TAG: String by lazy { javaClass.simpleName }

    internal val seatConfig = FriendsPlayingState()

    /**
     * Replaced as a whole on each updateGroupRooms call, never merged.
     */
    internal val offlineGroupRooms = mutableListOf<HallOfflineGroupRoom>()

    /**
     * Holds two kinds of entries. Room entries have a non-empty roomId and a seatMap of occupants
     * and are matched by roomId. Idle entries have an empty roomId and are matched by uid.
     * handleFriendsPlaying removes a uid's idle entry once that user is seen in a room.
     */
    val friendsPlayingUnits = mutableListOf<FriendStatus>()

    val botUser = BestFriendBotUser

    fun getSelfUid() = UserManager.getUserInfo().uid

    /**
     * Prefers the room service's currentRoomId and falls back to the remote client room's id only
     * when it is blank, so the result can still be blank if both are.
     */
    fun getCurrentRoomId2(): String {
        return if (RoomModule.getService().currentRoomId.isBlank()) {
            RoomModule.getService().remoteClientRoom.roomId
        } else {
            RoomModule.getService().currentRoomId
        }
    }

    /**
     * Maps a room owner's uid to that room's id. handleFriendsPlaying fills it and
     * updateFriendsPlaying clears it.
     */
    val roomIdByUid = HashMap<String, String>()

    /**
     * Keyed by uid, so a later status for the same user overwrites the earlier one. The values are
     * copied into each ChatRefreshEvent.
     */
    val onlineUserMap = HashMap<String, OnlineData>()

    /**
     * Last known proto per uid. handleFriendsPlaying reads it to restore a streak and badges that
     * later partial protos lack.
     */
    val userPbMap = HashMap<String, LobbyProto.UserPB>()

    var sessionCounter = 0


    val friendRoomLock: (LobbyProto.RoomPB) -> Boolean = { room ->
        room.privacy == 2
    }

    // Bus events are delivered on the main thread
    init {
        // The subscriber is given this object itself to work with.
        RxBus.get().toObservable(ChatMessageEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(MatchEventSubscriber(this))
        // RoomStateMapper runs on RoomFilters.SCHEDULER before the result is switched back to the
        // main thread for onUserJoinRoom.
        RxBus.get().toObservable(UserJoinRoomEvent::class.java).observeOn(RoomFilters.SCHEDULER)
            .map(RoomStateMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread())
            .subscribe { onUserJoinRoom(it) }
        RxBus.get().toObservable(UserLeaveRoomEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { onUserLeaveRoom(it) }
        RxBus.get().toObservable(SeatsUpdatedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSeatsUpdated(it) }
        RxBus.get().toObservable(UserFollowingEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { onUserFollowingUpdated(it) }
        RxBus.get().toObservable(RoomRemovedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRoomRemoved(it) }
        RxBus.get().toObservable(FriendsPlayingEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateFriendsPlaying(it) }
        RxBus.get().toObservable(RoomSeatAddedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSeatCountChanged(it) }
        RxBus.get().toObservable(GroupRoomsEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateGroupRooms(it) }
        RxBus.get().toObservable(TakeOverRoomEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe { onTakeOverRoom(it) }
    }

    /**
     * A status with a room id is passed straight to notifyFriend. Otherwise the method looks for
     * the first room entry whose seatMap holds the uid and notifies that room. For example, uid
     * "a" with no room but seated in entry "r1" gives notifyFriend("r1", "a").
     */
    fun addFriendUnit(status: FriendStatus) {
        if (status.roomId.isNotEmpty()) {
            notifyFriend(status.roomId, status.uid)
        } else {
            friendsPlayingUnits.apply {
                if (this.isNotEmpty()) {
                    for (unit in this) {
                        if (unit.seatMap.containsKey(status.uid)) {

                            // Inside apply the implicit receiver is the list, so the label makes
                            // the object the receiver of notifyFriend.
                            this@HallFriendsStateManager.notifyFriend(unit.roomId, status.uid)

                            // Only the first matching room is notified, even if the uid sits in
                            // several.
                            break
                        }
                    }
                }
            }
        }
        // Only idle statuses are stored here. Room statuses are left to the in-room path of
        // handleFriendsPlaying.
        if (status.roomId.isEmpty()) {
            friendsPlayingUnits.indexOfFirst { it.uid == status.uid && it.roomId.isEmpty() }.let {
                if (it >= 0) {

                    // An existing idle entry keeps its other fields, and only its proto is
                    // refreshed.
                    friendsPlayingUnits[it].userPb = status.userPb
                } else {
                    friendsPlayingUnits.add(status)
                }
            }

        }
    }

    /**
     * Merges one user's status into the shared state. It enriches the proto, records the owner's
     * room, then updates either a room entry or an idle entry. Last, it refreshes onlineUserMap
     * and posts both refresh events.
     */
    fun handleFriendsPlaying(status: FriendStatus) {
        Logger.d(
            TAG,
            "handleFriendsPlaying: onlineData.user.nickName = ${status.nickname}",
        )

        run {
            val userPb = status.userPb
            // When the incoming proto has no streak, the cached proto's streak is copied in.
            // Cached badges are also copied when the incoming list is empty.
            if (!userPb.hasStreak()) {
                userPbMap[userPb.uid]?.let { pb ->
                    val builder = LobbyProto.UserPB.newBuilder(userPb).setStreak(pb.streak)
                    // If the badge merge throws, the failure is logged and the builder still
                    // carries the copied streak.
                    runCatching {
                        if (pb.badgesList.isNotEmpty() && userPb.badgesList.isEmpty()) {
                            builder.addAllBadges(pb.badgesList)
                        }
                    }.onFailure {
                        Logger.d(
                            " --> add badge debug ${it}",
                        )
                    }
                    val user = builder.build()
                    status.userPb = user
                    // The room's single seat gets the enriched proto as well, but only when the
                    // status belongs to the same uid as that proto.
                    if (status.inRoom && status.uid == userPb.uid) {

                        status.room = LobbyProto.RoomPB.newBuilder(status.room)
                            .setSeat(
                                LobbyProto.SeatPB.newBuilder(status.room.seat).setUser(user).build(),
                            ).build()
                    }
                }
            }
        }
        // Both ids must be non-blank, so statuses without an owner never overwrite a mapping.
        if (status.ownerId.isNotBlank() && status.roomId.isNotBlank()) {
            roomIdByUid[status.ownerId] = status.roomId
        }

        if (status.inRoom) {
            val position = friendsPlayingUnits.indexOfFirst { it.roomId == status.roomId }

            Logger.d(
                TAG,
                "handleFriendInRoom:  position = $position  roomName = ${status.room.title}",
            )
            // Only the last seat decides this, and an empty seat list yields false.
            val hasHost = status.room.seatsList.lastOrNull()?.isHost ?: false
            // An existing room entry always takes the new occupancy and room. The user is added to
            // its seatMap only when they are a friend or the last seat is a host.
            if (position >= 0) {

                with(friendsPlayingUnits[position]) {

                    seatingOccupied = status.room.seatingOccupied
                    if (status.isFriend || hasHost) {
                        seatMap[status.uid] = RoomSeat(status.userPb, status.isFriend, hasHost)
                    }
                    room = status.room
                }
            } else {
                // A room nobody lists yet is added only for a friend or host status. Otherwise the
                // room is not listed, though onlineUserMap is still updated below.
                if (status.isFriend || hasHost) {

                    friendsPlayingUnits.add(status.apply {
                        seatingOccupied = status.room.seatingOccupied
                        seatMap[status.uid] = RoomSeat(status.userPb, status.isFriend, hasHost)
                    })
                }
            }
            // Removing the user's idle entry stops them showing both as idle and in a room.
            if (status.uid.isNotEmpty()) {
                friendsPlayingUnits.indexOfFirst { it.uid == status.uid && it.roomId.isEmpty() }.let {
                    if (it >= 0) {
                        friendsPlayingUnits.removeAt(it)
                    }
                }
            }
            if (status.ownerId.isNotBlank()) {
                RxBus.get().post(
                    RoomRefreshEvent(status.ownerId),
                )
            }
        } else {

            // Any exception from addFriendUnit is caught, so the map update and refresh posts
            // below still run.
            runCatching {
                addFriendUnit(status)
            }.onFailure {
                it.stackTrace
            }
        }
        // Written on both paths, keeping one OnlineData per uid.
        onlineUserMap[status.uid] = OnlineData(status.room, status.userPb, status.isOnline)
        RxBus.get().post(
            FriendsRefreshEvent(status.nickname),
        )
        // A new list is built so receivers get a snapshot apart from the live map.
        RxBus.get().post(
            ChatRefreshEvent(
                status.nickname,
                mutableListOf<OnlineData>().apply { addAll(onlineUserMap.values) },
            ),
        )
    }


    fun updateFriendsPlaying(event: FriendsPlayingEvent) {
        // Full replace: the list and the lookup maps are rebuilt from this event, so entries from
        // earlier updates never survive it. roomIdByUid is cleared here but only refilled later by
        // handleFriendsPlaying.
        friendsPlayingUnits.clear()
        friendsPlayingUnits.addAll(event.friends)

        userPbMap.clear()
        roomIdByUid.clear()
        onlineUserMap.clear()

        // Makes sure the user's own room is listed when the event left it out. An active room adds
        // the status from CurrentFriendStatus.create(). A remote client room adds a status built
        // from the user's own proto, marked in room and with its occupancy copied from that room.
        if (HomeModule.getService().isInActiveRoom()) {
            val position = friendsPlayingUnits.indexOfFirst { it.roomId == getCurrentRoomId2() }
            if (position < 0) {
                if (RoomModule.getService().isInActiveRoom()) {
                    friendsPlayingUnits.add(CurrentFriendStatus.create())
                } else if (RoomModule.getService().isInRemoteClientRoom()) {
                    friendsPlayingUnits.add(
                        FriendStatus(
                            LobbyProto.UserPB.newBuilder(UserManager.getUserInfo().toUserPb())
                                .setUserStatus(7).build(),
                            RoomModule.getService().remoteClientRoom,
                        ).also {
                            it.inRoom = true
                            it.seatingOccupied = it.room.seatingOccupied
                        },

                        )
                }
            }
        }

        // Every entry's seatMap is refilled from its room's seats, and every seat user's proto is
        // cached. The friend flag comes from RelationshipUtils and the host flag from the seat.
        friendsPlayingUnits.forEach { statues: FriendStatus ->
            userPbMap[statues.uid] = statues.userPb
            statues.room.seatsList.forEach {
                userPbMap[it.user.uid] = it.user
                statues.seatMap[it.user.uid] = RoomSeat(
                    it.user,
                    RelationshipUtils.isFriend(it.user.relationship.toInt()),
                    it.isHost,
                )
            }



            // The user's own uid is added to their current room's seatMap when missing, always
            // flagged as a friend. In a remote client room the user's own seat supplies proto and
            // host flag, falling back to a non-host seat with their proto. Otherwise the host flag
            // is isInMyRoom().
            if (statues.roomId == HomeModule.getService().myCurrentRoomId() && statues.seatMap[getSelfUid()] == null) {
                if (RoomModule.getService().isInRemoteClientRoom()) {
                    val rs = RoomModule.getService().remoteClientRoom.seatsList.find {
                        it.user.uid == getSelfUid()
                    }
                    val roomSeat = if (rs == null) {
                        RoomSeat(UserManager.getUserInfo().toUserPb(), true, false)
                    } else {
                        RoomSeat(rs.user, true, rs.isHost)
                    }

                    statues.seatMap[getSelfUid()] = roomSeat
                } else {
                    statues.seatMap[getSelfUid()] =
                        RoomSeat(
                            UserManager.getUserInfo().toUserPb(),
                            true,
                            RoomModule.getService().isInMyRoom(),
                        )
                }
            }
            // Room entries record every occupant with the room and online set to false. Idle
            // entries record the user's own online flag with no room. For a uid seen twice, the
            // later entry wins.
            if (statues.roomId.isNotEmpty()) {
                statues.seatMap.forEach { entry ->
                    onlineUserMap[entry.value.userPb.uid] =
                        OnlineData(statues.room, entry.value.userPb, false)
                }
            } else if (statues.uid.isNotEmpty()) {
                onlineUserMap[statues.uid] = OnlineData(null, statues.userPb, statues.isOnline)
            }
        }
        RxBus.get().post(FriendsRefreshEvent("updateFriendsPlaying"))
        RxBus.get().post(
            ChatRefreshEvent(
                "updateFriendsPlaying",
                mutableListOf<OnlineData>().apply { addAll(onlineUserMap.values) },
            ),
        )
    }

    /**
     * Raises the stored count by one rather than re-reading the room, and posts a refresh even
     * when no entry matches.
     */
    fun onSeatCountChanged(event: RoomSeatAddedEvent) {
        val position = friendsPlayingUnits.indexOfFirst { it.roomId == event.room.roomId }
        if (position >= 0) {
            friendsPlayingUnits[position].run {
                seatingOccupied =
                    seatingOccupied + 1
            }
        }
        RxBus.get().post(FriendsRefreshEvent(UserManager.getUserInfo().nickname))
    }

    fun updateGroupRooms(event: GroupRoomsEvent) {
        offlineGroupRooms.apply {
            clear()
            addAll(
                event.groups.map { g ->
                    HallOfflineGroupRoom(g)
                },
            )
        }
        RxBus.get().post(FriendsRefreshEvent("updateGroupRoomsData"))
    }

    /**
     * After removing the entries the predicate matches, the status from
     * CurrentFriendStatus.create() gets a seatMap built from its room's seats. It is then merged
     * back through handleFriendsPlaying.
     */
    fun onRoomRemoved(event: RoomRemovedEvent) {
        friendsPlayingUnits.removeIf(RoomRemovedPredicate(event))
        val status = CurrentFriendStatus.create()
        status.room.seatsList.forEach {
            status.seatMap[it.user.uid] = RoomSeat(it.user, RelationshipUtils.isFriend(it.user.relationship.toInt()), it.isHost)
        }
        handleFriendsPlaying(status)
    }

    /**
     * Reuses the entry for the room or adds one whose user is the first host seat's user, or the
     * default proto when no seat is a host. Seats are only put into seatMap, so existing entries
     * missing from the event stay.
     */
    fun onTakeOverRoom(event: TakeOverRoomEvent) {
        val position = friendsPlayingUnits.indexOfFirst { it.roomId == event.room.roomId }
        val status =
            if (position < 0) {
                FriendStatus(event.room.seatsList.firstOrNull { it.isHost }?.user ?: LobbyProto.UserPB.getDefaultInstance(), event.room)
                    .also { friendsPlayingUnits.add(it) }
            } else {
                friendsPlayingUnits[position]
            }

        event.room.seatsList.forEach {
            userPbMap[it.user.uid] = it.user
            status.seatMap[it.user.uid] = RoomSeat(it.user, RelationshipUtils.isFriend(it.user.relationship.toInt()), it.isHost)
        }

        RxBus.get().post(FriendsRefreshEvent("onTakeOverRoom"))
    }


    fun onUserFollowingUpdated(event: UserFollowingEvent) {
        // The user status is set to 1 when event.status is 9 and to 2 otherwise.
        val userPB = LobbyProto.UserPB.newBuilder(event.user)
            .setUserStatus(
                if (event.status == 9) {
                    1
                } else {
                    2
                },
            )
            .build()
        Logger.d(
            TAG,
            "onUserFollowingUpdated: nickName = ${event.user.nickname} &&&&&& room = ${event.room}  userStatus = ${event.user.userStatus} topic = ${event.topic}",
        )


        val status = FriendStatus(userPB, event.room).apply {
            // inRoom follows event.room's roomId, while the checks below use event.roomId.
            inRoom = event.room.roomId.isNotEmpty()
        }

        // Must run before the assignment below. For example, with a stored room id "r1" and event
        // room id "r2", the user's own uid is passed to notifyFriend with "r1", and only then does
        // the stored id become "r2".
        if (event.roomId.isNotBlank() && UserManager.isSelfUid(event.uid) && CurrentFriendStatus.roomId.isNotBlank() && event.roomId != CurrentFriendStatus.roomId) {
            notifyFriend(CurrentFriendStatus.roomId, getSelfUid())
        }

        if (UserManager.isSelfUid(event.uid) && event.roomId.isNotBlank()) {
            CurrentFriendStatus.roomId = event.roomId
        }
        // For another user's room change, every other room entry that still lists them in its
        // seatMap is passed to notifyFriend with its index. Entries with a blank room id or the
        // same room id are skipped.
        if (UserManager.isOtherUid(event.uid) && event.roomId.isNotBlank()) {
            for ((index, it) in friendsPlayingUnits.withIndex()) {
                if (it.roomId.isBlank()) {
                    continue
                }
                if (it.roomId == event.roomId) {
                    continue
                }
                if (it.seatMap[event.uid] != null) {

                    notifyFriend(it.roomId, event.uid, index)
                }
            }
        }

        handleFriendsPlaying(status)
    }

    fun onUserJoinRoom(event: UserJoinRoomEvent) {
        Logger.d(
            TAG,
            "onUserJoinRoom: groupId =  ${event.room.groupId}  room = ${event.room}  user = ${event.user}",
        )

        var room: LobbyProto.RoomPB
        // When the room has no seats list but its single seat holds a user, that seat is appended.
        // Then the host check and seat handling in handleFriendsPlaying can see it.
        if (event.room.seatsList.isEmpty()) {
            val uid = event.room.seat.user.uid
            if (uid.isNotBlank()) {

                room = LobbyProto.RoomPB.newBuilder(event.room).run {
                    addSeats(event.room.seat)
                    build()
                }
            } else {
                room = event.room
            }
        } else {
            room = event.room
        }

        handleFriendsPlaying(FriendStatus(event.user, room).apply {
            inRoom = true
            this.isFriend = event.isFriend
        })
    }

    /**
     * Each seat user becomes a status marked not in the room. handleFriendsPlaying therefore takes
     * its addFriendUnit path for each one, in seat order.
     */
    fun onSeatsUpdated(event: SeatsUpdatedEvent) {
        friendsPlayingUnits.run {

            event.seats.map {
                FriendStatus(it.user, event.room).apply {
                    inRoom = false
                }
            }.forEach {

                handleFriendsPlaying(it)
            }
        }
    }

    /**
     * Marking the status not in the room sends it down the addFriendUnit path of
     * handleFriendsPlaying.
     */
    fun onUserLeaveRoom(event: UserLeaveRoomEvent) {
        Logger.d(
            TAG,
            "onUserLeaveRoom: nickName = ${event.userInfo.nickname}  room = ${event.room}  &&&&&&  user = ${event.user}",
        )

        handleFriendsPlaying(FriendStatus(event.user, event.room).apply {
            inRoom = false
        })
    }

}
