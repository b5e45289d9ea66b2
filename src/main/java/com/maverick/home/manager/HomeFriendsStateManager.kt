/*
 * Keeps an in-memory model of followed users: which rooms they sit in, whether they are online,
 * and when they went offline. It turns that model into the ordered home list. RxBus subscriptions
 * in init feed room, seat, following, lock, media and group-room events into shared collections,
 * chiefly friendsPlayingUnits, userPbMap and onlineUserMap. Most per-user events become a
 * RoomState that handleFriendsPlaying merges, followed by refresh events. handleFriendsList
 * instead rebuilds everything from a full snapshot and sets initialized. buildHomeList reads the
 * collections to produce sections, and as a side effect recomputes groupCount and partyFrequency.
 */
package com.maverick.home.manager

import app.chat.buildPremiumPb
import app.chat.isFriend
import app.chat.isPremiumActive
import app.chat.toUserPb
import com.maverick.base.database.entity.User
import com.maverick.base.entity.OnlineData
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.message.response.processor.RoomScreenSharingEnd
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.LobbyProto.PremiumPB
import com.maverick.base.proto.LobbyProto.RoomPB
import com.maverick.base.proto.LobbyProto.SeatPB
import com.maverick.base.proto.LobbyProto.UserPB
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.common.home.CatchUpCallManager
import com.maverick.common.home.TakeOverRoomEvent
import com.maverick.home.entity.RecentlyOnline
import com.maverick.home.extentions.removeUserFromRoom
import com.maverick.home.extentions.updateGroupRoom
import com.maverick.home.extentions.updateOnlineRoom
import com.maverick.home.extentions.updateRoomUserCount
import app.event.GroupRoomUpdate
import app.event.GroupUserLeftEvent
import app.event.HomeFollowingRefreshEvent
import app.event.HomeOnlineDataRefreshEvent
import app.event.HomeUserJoinGroupRoom
import app.event.KickedEvent
import app.event.LockRoomEvent
import app.event.MyRoomInfoChangeEvent
import app.event.RoomMediaSync
import app.event.RoomSeatEvent
import app.event.UserFollowingEvent
import app.chat.format.ChatUtil
import groups.GroupRoomsEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.home.item.BaseListItem
import app.home.item.FriendsPlayingListItem
import app.home.item.GroupRecentListItem
import app.home.item.GroupRoomListItem
import app.home.item.RecentlyOnlineGroupItem
import app.home.item.RecentlyOnlineUserItem
import app.lobby.event.FriendsPlayingListUpdateEvent
import app.lobby.event.JoinRoomSuccessEvent
import app.mapper.ProtoMapper
import app.room.mode.RoomModeUtils
import app.roomitem.RoomState
import app.roomitem.SeatInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 管理关注列表的数据集合，便于对数据进行处理
 */
object HomeFriendsStateManager {

    var onlineCount = 0
    var offlineCount = 0

    /**
     * Reset to zero at the start of buildHomeList and raised by one in countGroupParty for each
     * list item that qualifies.
     */
    var groupCount = 0

    /**
     * Running sum built by countGroupParty: a group's own partyFrequency for items with a group
     * id, or 1 for items with a blank group id.
     */
    var partyFrequency = 0

    val TAG: String by lazy { HomeFriendsStateManager::class.java.simpleName }

    /**
     * Rebuilt by buildHomeList as uid to UserPB for every room owner or seated user whose cached
     * User is a friend; its size is what gets logged as the friend count.
     */
    var friendUserMap: HashMap<String, UserPB> = HashMap()

    /**
     * Rebuilt by buildHomeList: room owners are added while the size is at most 7, so up to eight
     * of them, but seated users only while the size is below 5.
     */
    var topFriendUsers = arrayListOf<User>()

    // Set once the full friends list has been handled
    val initialized = AtomicBoolean(false)

    /**
     * Replaced wholesale on each GroupRoomsEvent; buildHomeList splits it by lastActiveTimestamp
     * age into its recent and older group sections.
     */
    val groupRooms = arrayListOf<GroupRecentListItem>()

    /**
     * Cleared together with the other per-snapshot maps whenever a full friends list arrives.
     */
    val roomsByGroup = hashMapOf<String, ArrayList<RoomPB>>()

    // 正在游玩的房间的对象的集合
    val friendsPlayingUnits = arrayListOf<RoomState>()

    val friendPositionMap = hashMapOf<String, Int>()

    // 用户在线状态的数据对象
    val onlineUserMap = hashMapOf<String, OnlineData>()

    /**
     * Maps a uid to the typeValue of that user's latest UserFollowingEvent; unlike the other maps
     * here it is a ConcurrentHashMap.
     */
    val userCountMap = ConcurrentHashMap<String, Int>()

    // 用户uid 和 用户的 UserPB
    val userPbMap = hashMapOf<String, UserPB>()

    /**
     * Asks HomeModule whether a room is locked, judged against the user held in the room's single
     * seat field rather than its seats list.
     */
    val friendRoomLock: (RoomPB) -> Boolean = { room ->
        HomeModule.getService().isRoomLocked(room, room.seat.user)
    }

    /**
     * Subscriptions are made once, on first access to this object, and their Disposables are not
     * kept. Every handler observes on the main thread, so the handlers run one at a time on that
     * thread.
     */
    init {
        // The hop to the io scheduler and the identity map leave the event unchanged;
        // onUserJoinRoom still runs on the main thread.
        RxBus.getInstance().toObservable(RoomSeatEvent::class.java)
            .observeOn(Schedulers.io())
            .map { event -> event }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onUserJoinRoom(it) }

        RxBus.getInstance().toObservable(GroupUserLeftEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onUserLeaveRoom(it) }

        // A KickedEvent is handled as a batch of seats, each of which becomes its own RoomState.
        RxBus.getInstance().toObservable(KickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onUsersJoinSeats(it) }

        RxBus.getInstance().toObservable(UserFollowingEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onUserFollowingUpdated(it) }

        // Any change to the current user's room info rebuilds that room's entry through
        // handleRoomLeft.
        RxBus.getInstance().toObservable(MyRoomInfoChangeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleRoomLeft(it) }

        RxBus.getInstance().toObservable(FriendsPlayingListUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleFriendsList(it) }

        RxBus.getInstance().toObservable(JoinRoomSuccessEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleFriendCountChanged(it) }

        RxBus.getInstance().toObservable(GroupRoomsEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleGroupRoomsUpdate(it) }

        RxBus.getInstance()
            .toObservable(TakeOverRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onTakeOverRoom(it) }

        RxBus.getInstance().toObservable(RoomMediaSync::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onMediaUpdated(it) }

        RxBus.getInstance().toObservable(GroupRoomUpdate::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRemoteRoomUpdated(it) }

        RxBus.getInstance().toObservable(LockRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRoomLockTypeUpdated(it) }

        RxBus.getInstance().toObservable(RoomScreenSharingEnd::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRoomScreenSharingEnd(it) }
    }

    /**
     * Read from RoomInfoProvider on every access, so comparisons always see the current room id,
     * never a cached copy.
     */
    val myRoomId: String
        get() = RoomInfoProvider.getCurrentRoomId2()

    /***
     * 搜索自己所在的房间，如果列表中没有，则把自己的房间加入关注列表
     */
    fun showMyRoom(): List<BaseListItem> {
        // Only units with a non-empty roomId equal to myRoomId qualify, so an empty myRoomId
        // matches nothing here.
        val list = friendsPlayingUnits.asSequence()
            .filter { it.roomId.isNotEmpty() && it.roomId == myRoomId }
            .map { FriendsPlayingListItem(it) }
            .toList()
        // When no unit matches but HomeModule reports an active room, the state is built from the
        // local room if RoomModule has one, otherwise from the remote room info.
        if (list.isEmpty() && HomeModule.getService().isInActiveRoom()) {
            val self: RoomState = if (RoomModule.getService().isInActiveRoom()) {
                RoomInfoProvider.buildCurrentRoomInfo()
            } else {
                RoomInfoProvider.buildRemoteRoomInfo()
            }
            // Guards against a duplicate entry: when myRoomId is empty, an online-only unit with
            // an empty roomId also matches, and the new state is not added.
            val indexSelf = friendsPlayingUnits.indexOfFirst { it.roomId == myRoomId }
            if (indexSelf < 0) {
                friendsPlayingUnits.add(self)
            }

            // The returned item wraps the freshly built state even when an existing unit stopped
            // it from being added.
            return listOf(FriendsPlayingListItem(self))
        }
        return list
    }

    /**
     * 我的用户id
     */
    val myUid: String
        get() = AccountManager.currentUser().uid

    /**
     * Each read copies the current values into a new list, so a list already posted does not grow
     * or shrink with later map changes; the OnlineData objects themselves are shared.
     */
    val onlineUsers: List<OnlineData>
        get() {
            val list: MutableList<OnlineData> = ArrayList()
            list.addAll(onlineUserMap.values)
            return list
        }

    /**
     * Removes the user from the room they were seated in and updates the
     * list entry of a friend who is not in a room.
     */
    fun handleFriendOnline(roomState: RoomState) {
        // With a room id, the user goes straight to removeUserFromRoom for that room. Without one,
        // the first unit whose seats hold the uid is used, and only that room is passed.
        if (roomState.roomId.isNotEmpty()) {
            removeUserFromRoom(roomState.roomId, roomState.userUid)
        } else {
            val size = friendsPlayingUnits.size
            // The bound is read once before looping, and the loop breaks right after the call, so
            // removeUserFromRoom runs at most once per call.
            for (index in 0 until size) {
                if (friendsPlayingUnits[index].seatsByUid.containsKey(roomState.userUid)) {
                    removeUserFromRoom(friendsPlayingUnits[index].roomId, roomState.userUid)
                    break
                }
            }
        }

        // Only an out-of-room state becomes an online-only unit. An existing one for the same uid
        // gets the new user in place; otherwise the state itself is appended, so this path keeps
        // one such unit per uid.
        if (roomState.roomId.isEmpty()) {
            val indexFriend = friendsPlayingUnits.indexOfFirst {
                it.userUid == roomState.userUid && it.roomId.isEmpty()
            }
            if (indexFriend >= 0) {
                val foundRoomState = friendsPlayingUnits[indexFriend]
                foundRoomState.user = roomState.user
            } else {
                friendsPlayingUnits.add(roomState)
            }
        }
    }

    /**
     * 处理用户好友的在线状态的数据（经过server传回来的数据处理后的数据）
     */
    fun handleFriendsPlaying(onlineData: RoomState) {
        LogUtil.info(TAG, "handleFriendsPlaying: onlineData.user.nickName = ${onlineData.userNickname}")
        val user = onlineData.user
        // A user without a streak borrows the streak from the last UserPB stored in userPbMap for
        // that uid. It also borrows badges when its own list is empty. With no stored user,
        // nothing is changed.
        if (!user.hasStreak()) {
            val oldUser = userPbMap[user.uid]
            if (oldUser != null) {
                val builder = UserPB.newBuilder(user).setStreak(oldUser.streak)
                // A failure while copying badges is only logged, and the builder is still built
                // with whatever it already holds.
                val badgesError = runCatching {
                    if (oldUser.badgesList.isNotEmpty() && user.badgesList.isEmpty()) {
                        builder.addAllBadges(oldUser.badgesList)
                    }
                }.exceptionOrNull()
                badgesError?.run { LogUtil.debugWithThread("debug", " --> add badge debug $this") }

                val newUser = builder.build()
                onlineData.user = newUser

                // The room's seat field is rewritten with the merged user only for an in-room
                // state describing that same uid, so the seat shows the merged data too.
                if (onlineData.expanded && onlineData.userUid == user.uid) {
                    val newSeat = SeatPB.newBuilder(onlineData.room.seat).setUser(newUser).build()
                    val newRoom = RoomPB.newBuilder(onlineData.room).setSeat(newSeat).build()
                    onlineData.room = newRoom
                }
            }
        }

        // expanded selects the branch: true means the user is in a room, false means online or
        // offline outside any room.
        val friendBusy = onlineData.expanded
        if (friendBusy) {

            // The user's flag is reset; when the user is the current account, every flag is
            // cleared instead.
            UserFlagStore.setUserFlag(onlineData.userUid, false)
            if (AccountManager.isMe(onlineData.userUid)) {
                UserFlagStore.userFlags.clear()
            }

            // Rooms are matched by roomId, so several friends in one room share a single RoomState
            // that collects all their seats.
            val roomPosition = friendsPlayingUnits.indexOfFirst {
                it.roomId == onlineData.roomId
            }

            LogUtil.info(
                TAG,
                "handleFriendInRoom:  position = $roomPosition  roomName = ${onlineData.room.title}"
            )

            // The host flag comes from the seat of the user being handled in the room's seat list.
            val isThisHost = onlineData.room.seatsList.firstOrNull { it.user.uid == onlineData.userUid }?.isHost ?: false

            // A default SeatPB stands for no seat given, so a bare seat holding only the user is
            // built instead.
            val seat = if (onlineData.seatPB != SeatPB.getDefaultInstance())
                onlineData.seatPB
            else
                SeatPB.newBuilder()
                    .setUser(onlineData.user)
                    .build()

            // For a known room, the stored state gets sortOrder from seatingOccupied, the seat,
            // the new room and a recount. For an unknown room, the incoming state receives the
            // same values and is appended.
            if (roomPosition >= 0) {
                val roomState = friendsPlayingUnits[roomPosition]
                roomState.sortOrder = onlineData.room.seatingOccupied
                roomState.seatsByUid[onlineData.userUid] = SeatInfo(
                    seat,
                    onlineData.initialized,
                    isThisHost
                )
                roomState.room = onlineData.room
                updateRoomUserCount(roomState)
            } else {
                onlineData.sortOrder = onlineData.room.seatingOccupied
                onlineData.seatsByUid[onlineData.userUid] = SeatInfo(
                    seat,
                    onlineData.initialized,
                    isThisHost
                )
                updateRoomUserCount(onlineData)
                friendsPlayingUnits.add(onlineData)
            }

            // A user now in a room no longer needs an online-only entry, so the first unit with
            // that uid and an empty roomId is removed.
            if (onlineData.userUid.isNotEmpty()) {
                val indexFriend = friendsPlayingUnits.indexOfFirst {
                    it.userUid == onlineData.userUid && it.roomId.isEmpty()
                }
                if (indexFriend >= 0) {
                    friendsPlayingUnits.removeAt(indexFriend)
                }
            }

            // HomeUserJoinGroupRoom is posted only for a non-blank group id, while updateGroupRoom
            // below runs for every in-room state.
            if (onlineData.roomGroupId.isNotBlank()) {
                val toUpdateGroupRoomId = onlineData.roomGroupId
                RxBus.getInstance().post(HomeUserJoinGroupRoom(toUpdateGroupRoomId))
            }

            // 更新社团
            updateGroupRoom(onlineData.roomGroupId, onlineData.room)

            // The OnlineData is recorded after the list is updated, overwriting any earlier entry
            // for this uid.
            onlineUserMap[onlineData.userUid] = OnlineData(
                onlineData.room,
                onlineData.user,
                onlineData.isOnline
            )
        } else {
            // An exception inside this block is caught, and processing continues to the refresh
            // events below.
            runCatching {
                // Friend is online but not in a room
                handleFriendOnline(onlineData)
                onlineUserMap[onlineData.userUid] = OnlineData(
                    RoomPB.getDefaultInstance(),
                    onlineData.user,
                    onlineData.isOnline
                )
            }.onFailure { it.stackTrace }
        }

        // Both refresh events are posted on every call, whichever branch ran, carrying the
        // nickname and a fresh onlineUsers snapshot.
        RxBus.getInstance()
            .post(HomeFollowingRefreshEvent(onlineData.userNickname, true))
        RxBus.getInstance()
            .post(HomeOnlineDataRefreshEvent(onlineData.userNickname, onlineUsers))
        LogUtil.info(TAG, "handleFriendsPlaying:  DONE-- 处理完成")
    }

    fun handleFriendsList(event: FriendsPlayingListUpdateEvent) {
        // A full snapshot replaces everything: the list and the per-user maps are reset before
        // rebuilding, so entries from earlier events do not survive.
        friendsPlayingUnits.clear()
        friendsPlayingUnits.addAll(event.friendsPlayingUnits)
        userPbMap.clear()
        roomsByGroup.clear()
        onlineUserMap.clear()

        // The current user's room is added when HomeModule reports one and the snapshot lacks it.
        // The local room is tried first, then the remote client room; otherwise nothing is added.
        if (HomeModule.getService().isInActiveRoom()) {
            val indexSelf = friendsPlayingUnits.indexOfFirst {
                it.roomId == myRoomId
            }
            if (indexSelf < 0) {
                if (RoomModule.getService().isInActiveRoom()) {
                    friendsPlayingUnits.add(RoomInfoProvider.buildCurrentRoomInfo())
                } else if (RoomModule.getService().isInRemoteClientRoom()) {
                    friendsPlayingUnits.add(RoomInfoProvider.buildRemoteRoomInfo())
                }
            }
        }

        // For the owner and every seat, userPbMap and muteDailyCallMap are filled and seatsByUid
        // is rebuilt; a uid met again in a later unit overwrites the earlier value.
        for (roomState in friendsPlayingUnits) {
            userPbMap[roomState.userUid] = roomState.user
            CatchUpCallManager.muteDailyCallMap[roomState.userUid] = roomState.user.muteDailyCall

            for (seatPb in roomState.room.seatsList) {
                userPbMap[seatPb.user.uid] = seatPb.user
                CatchUpCallManager.muteDailyCallMap[seatPb.user.uid] = seatPb.user.muteDailyCall
                // The SeatInfo's second flag is taken from isAudienceOrSpeaker on the seat user's
                // relationship, and the host flag from the seat.
                roomState.seatsByUid[seatPb.user.uid] = SeatInfo(
                    seatPb,
                    RoomModeUtils.isAudienceOrSpeaker(seatPb.user.relationship.toInt()),
                    seatPb.isHost
                )
            }
            // In the room the current user occupies, a seat for myUid is ensured. In a remote
            // client room, the remote seat and its host flag are reused, with a fallback to a bare
            // non-host seat. Otherwise host follows isInMyRoom.
            if (roomState.roomId == HomeModule.getService().myCurrentRoomId()) {
                // Add your own seat when you are in this room
                if (roomState.seatsByUid[myUid] == null) {
                    val seatNew = SeatPB.newBuilder()
                        .setUser(AccountManager.currentUser().toUserPb())
                        .build()
                    if (RoomModule.getService().isInRemoteClientRoom()) {
                        val seat =
                            RoomModule.getService().getRemoteClientRoom()?.seatsList?.firstOrNull { it.user.uid == myUid }
                        roomState.seatsByUid[myUid] = if (seat == null) {
                            SeatInfo(seatNew, true, false)
                        } else {
                            SeatInfo(seat, true, seat.isHost)
                        }
                    } else
                        roomState.seatsByUid[myUid] = SeatInfo(seatNew, true, RoomModule.getService().isInMyRoom())
                }
            }
            // In-room units record every seated user with isOnline false. Online-only units record
            // just the owner, with a null room, and only if it has a uid.
            if (roomState.roomId.isNotEmpty()) {
                // room member
                for (entry in roomState.seatsByUid.entries) {
                    onlineUserMap[entry.value.userPB.uid] = OnlineData(
                        roomState.room, entry.value.userPB, false
                    )
                }
                updateRoomUserCount(roomState)
            } else {
                if (roomState.userUid.isNotEmpty()) {
                    onlineUserMap[roomState.userUid] = OnlineData(null, roomState.user, roomState.isOnline)
                }
            }

            updateGroupRoom(roomState.roomGroupId, roomState.room)
        }
        // initialized is set only after the whole loop, right before the refresh events, so
        // listeners see it already true.
        initialized.set(true)
        RxBus.getInstance().post(HomeFollowingRefreshEvent("updateFriendsPlaying", true))
        RxBus.getInstance().post(HomeOnlineDataRefreshEvent("updateFriendsPlaying", onlineUsers))
    }

    /**
     * Clears all user flags and raises the matching room's sortOrder by one; for example, 2
     * becomes 3, moving it up in homeOnlineRoom's descending sort. An unknown room is ignored, but
     * the refresh is still posted.
     */
    fun handleFriendCountChanged(countEvent: JoinRoomSuccessEvent) {
        UserFlagStore.userFlags.clear()
        val position = friendsPlayingUnits.indexOfFirst {
            it.roomId == countEvent.getRoomId()
        }

        if (position >= 0) {
            val roomState = friendsPlayingUnits[position]
            roomState.sortOrder += 1
        }
        RxBus.getInstance().post(HomeFollowingRefreshEvent(AccountManager.currentUser().nickname, true))
    }

    /**
     * Each group becomes a GroupRecentListItem in the order received, replacing the previous list.
     */
    fun handleGroupRoomsUpdate(groupRoomsEvent: GroupRoomsEvent) {
        groupRooms.clear()
        groupRooms.addAll(groupRoomsEvent.groups.map { GroupRecentListItem(it) })
        RxBus.getInstance().post(HomeFollowingRefreshEvent("updateGroupRoomsData", true))
    }

    /**
     * Drops the units chosen by RoomIdMatchPredicate for this event, rebuilds the current room
     * from RoomInfoProvider with seats indexed by uid, then merges it back through
     * handleFriendsPlaying.
     */
    fun handleRoomLeft(messageSent: MyRoomInfoChangeEvent) {
        friendsPlayingUnits.removeIf(RoomIdMatchPredicate(messageSent))

        val self: RoomState = RoomInfoProvider.buildCurrentRoomInfo()

        for (seatPb in self.room.seatsList) {
            self.seatsByUid[seatPb.user.uid] = SeatInfo(
                seatPb,
                RoomModeUtils.isAudienceOrSpeaker(seatPb.user.relationship.toInt()), seatPb.isHost
            )
        }
        handleFriendsPlaying(self)
    }

    fun onRemoteRoomUpdated(presenceEvent: GroupRoomUpdate) {

        // Only the first unit with this roomId is updated; an unknown room id is ignored and no
        // refresh is posted.
        val indexRoom = friendsPlayingUnits.firstOrNull {
            it.roomId == presenceEvent.roomId
        }

        if (indexRoom != null) {
            // Only game and gameId are copied from the event's room; every other stored field is
            // kept.
            val roomNewBuilder = RoomPB.newBuilder(indexRoom.room)
                .setRoomId(presenceEvent.roomId)
            val roomNew = roomNewBuilder
                .setGame(presenceEvent.room.game)
                .setGameId(presenceEvent.room.gameId)
                .build()

            indexRoom.room = roomNew

            RxBus.getInstance()
                .post(HomeFollowingRefreshEvent("onRemoteRoomUpdatedEvent", true))
        }
    }

    fun onRoomLockTypeUpdated(lockTypeEvent: LockRoomEvent) {
        val indexRoom = friendsPlayingUnits.firstOrNull {
            it.roomId == lockTypeEvent.roomId
        }

        if (indexRoom != null) {

            // Only the lock type changes; afterwards the online entry of the user named in the
            // event is updated through updateOnlineRoom.
            val roomNew = RoomPB.newBuilder(indexRoom.room)
                .setRoomLock(lockTypeEvent.roomLockType)
                .build()

            indexRoom.room = roomNew

            RxBus.getInstance()
                .post(HomeFollowingRefreshEvent("onRoomLockTypeUpdated", true))

            val lockUid = lockTypeEvent.user.uid
            updateOnlineRoom(lockUid, indexRoom.room)
        }
    }

    fun onRoomScreenSharingEnd(rsEvent: RoomScreenSharingEnd) {
        // The room id is parsed from the chat id for each candidate unit. A parse failure yields
        // an empty id, which only matches units with an empty roomId.
        val roomState = friendsPlayingUnits.firstOrNull {
            val roomId: String = try {
                ChatUtil.parseChatId(rsEvent.response.chat.chatId).roomId
            } catch (e: Throwable) {
                ""
            }
            it.roomId == roomId
        }

        // The stored media item is reset to the default instance only when its mediaType is 3;
        // otherwise the event is ignored.
        if (roomState != null && roomState.room.mediaItem.mediaType == 3) {
            val roomBuilder = RoomPB.newBuilder(roomState.room)
                .setMediaItem(LobbyProto.MediaItemPB.getDefaultInstance())
                .build()

            roomState.room = roomBuilder
            RxBus.getInstance()
                .post(HomeFollowingRefreshEvent("onRoomScreenSharingEnd", true))

            // The sender of the chat message is the user whose online entry gets the updated room.
            val s = rsEvent.response.chat.fromUser.uid
            updateOnlineRoom(s, roomState.room)
        }
    }

    fun onTakeOverRoom(event: TakeOverRoomEvent) {
        val indexRoom = friendsPlayingUnits.indexOfFirst {
            it.roomId == event.room.roomId
        }

        // A room not in the list gets a new state owned by its host seat, or by an empty user when
        // no seat is host; this new state is added to friendsPlayingUnits.
        val roomState = if (indexRoom < 0) {
            val owner = event.room.seatsList.firstOrNull { it.isHost }
            RoomState(owner?.user ?: UserPB.getDefaultInstance(), event.room).also { friendsPlayingUnits.add(it) }
        } else {
            friendsPlayingUnits[indexRoom]
        }

        // Every seat of the event's room overwrites any same-uid entry in userPbMap and
        // seatsByUid; seats missing from the event stay in place.
        event.room.seatsList.forEach { seatPb ->
            userPbMap[seatPb.user.uid] = seatPb.user
            roomState.seatsByUid[seatPb.user.uid] =
                SeatInfo(seatPb, RoomModeUtils.isAudienceOrSpeaker(seatPb.user.relationship.toInt()), seatPb.isHost)
        }
        RxBus.getInstance().post(HomeFollowingRefreshEvent("onTakeOverRoom", true))
    }

    fun onUserFollowingUpdated(changeEvent: UserFollowingEvent) {
        // Recorded before any other step, even if the rest of the handling later skips the user.
        userCountMap[changeEvent.uid] = changeEvent.typeValue
        // When the event's user carries only a default premium and a cached user exists, premium
        // is rebuilt from the cache and applied if non-default. In every case userStatus is set to
        // actionType.
        val user = if (changeEvent.user.premium == PremiumPB.getDefaultInstance() && AppUserManager.getCachedUser(changeEvent.uid) != null) {
            val userPb = UserPB.newBuilder(changeEvent.user).setUserStatus(changeEvent.actionType)
            val userInMap = AppUserManager.getCachedUser(changeEvent.uid)

            val premium = userInMap?.run {
                buildPremiumPb()
            }
            if (premium != null && premium != PremiumPB.getDefaultInstance())
                userPb.setPremium(premium)

            userPb.build()
        } else UserPB.newBuilder(changeEvent.user).setUserStatus(changeEvent.actionType).build()

        LogUtil.info(
            TAG,
            "onUserFollowingUpdated:nickName = ${changeEvent.user.nickname}  &&  userStatus = ${changeEvent.user.userStatus}  &&  topic = ${changeEvent.topic}  &&  lockMySelf = ${changeEvent.user.lockMyself}  &&  isPremiumUser = ${changeEvent.user.isPremiumActive()}"
        )

        val willJoinRoom = changeEvent.room

        val inGroup = changeEvent.response.room.group

        val memberGot = changeEvent.room.seatsList

        // The seat is the event room's seat for this uid. If the seats list is empty or lacks the
        // uid, the response room's single seat field is used.
        val ownerSeat = if (memberGot.isNotEmpty()) memberGot.firstOrNull { it.user.uid == changeEvent.uid } ?: changeEvent.response.room.seat else changeEvent.response.room.seat

        val roomState = RoomState(user, willJoinRoom, inGroup, seatPB = ownerSeat)
        // A non-empty room id sends the state down handleFriendsPlaying's in-room branch; an empty
        // one sends it down the online-only branch.
        roomState.expanded = changeEvent.room.roomId.isNotEmpty()

        // When the current account moves to a different room, it is removed from the previously
        // cached room first, and only then is cachedRoomId overwritten; the reverse order would
        // lose the old id.
        if (changeEvent.roomId.isNotBlank() && AccountManager.isMe(changeEvent.uid)) {
            if (RoomInfoProvider.cachedRoomId.isNotBlank() &&
                changeEvent.roomId != RoomInfoProvider.cachedRoomId
            ) {
                removeUserFromRoom(RoomInfoProvider.cachedRoomId, myUid)
            }
        }

        if (AccountManager.isMe(changeEvent.uid) && changeEvent.roomId.isNotBlank()) {
            RoomInfoProvider.cachedRoomId = changeEvent.roomId
        }
        // For another user, every other non-blank room still holding their seat is cleared. The
        // loop walks a copy, so removals do not disturb iteration; the index passed is the copy's
        // index.
        if (AccountManager.isNotMe(changeEvent.uid) && changeEvent.roomId.isNotBlank()) {
            friendsPlayingUnits.toList().forEachIndexed { index, r ->
                if (r.roomId.isNotBlank() &&
                    r.roomId != changeEvent.roomId &&
                    r.seatsByUid[changeEvent.uid] != null) {
                    removeUserFromRoom(r.roomId, changeEvent.uid, index)
                }
            }
        }

        handleFriendsPlaying(roomState)
    }

    //把关注用户进房信息更新到关注列表
    fun onUserJoinRoom(event: RoomSeatEvent) {
        LogUtil.info(TAG, "onUserJoinRoom: groupId =  ${event.room.groupId}  room = ${event.room}  user = ${event.user}")

        // A room with an empty seats list but a user in its single seat field gets that seat
        // added, so seat-based lookups find the user.
        val room = if (event.room.seatsList.isEmpty()) {
            val seatUid = event.room.seat.user.uid
            if (seatUid.isNotBlank()) {
                val builder = RoomPB.newBuilder(event.room)
                builder.addSeats(event.room.seat)
                builder.build()
            } else event.room
        } else event.room

        val roomState = RoomState(event.user, room)
        roomState.expanded = true

        // initialized on the state is taken from the event's pending flag and becomes the SeatInfo
        // flag in handleFriendsPlaying.
        roomState.initialized = event.pending

        handleFriendsPlaying(roomState)
    }

    fun onUsersJoinSeats(event: KickedEvent) {

        // Each seat goes through handleFriendsPlaying on its own, so every seat triggers its own
        // pair of refresh events.
        event.seats.map { RoomState(it.user, event.room).apply { expanded = false } }.onEach {
            handleFriendsPlaying(it)
        }
    }

    fun onUserLeaveRoom(event: GroupUserLeftEvent) {
        LogUtil.info(TAG, "onUserLeaveRoom: nickName = ${event.user.nickname}  room = ${event.room}  &&&&&&  user = ${event.user}")

        val roomState = RoomState(event.user, event.room)
        // Treated as not in a room, so handleFriendsPlaying removes the user's seat and keeps them
        // as an online-only unit.
        roomState.expanded = false
        handleFriendsPlaying(roomState)
    }

    /**
     * For example, a group whose partyFrequency is 4 adds 1 to groupCount and 4 to partyFrequency,
     * while a blank id adds 1 to each.
     */
    fun countGroupParty(groupId: String) {
        if (groupId.isNotBlank()) {
            groupCount++
            partyFrequency += GroupModule.getService().getGroupById(groupId).partyFrequency
        } else {
            groupCount++
            partyFrequency++
        }
    }

    /**
     * 关注信息排序 有 房间好友，在线好友，最近房间好友
     */
    fun buildHomeList(): List<BaseListItem> {

        // Counters and friend collections are reset at the start, so each build recounts from
        // scratch.
        groupCount = 0
        partyFrequency = 0

        friendUserMap.clear()
        topFriendUsers.clear()

        // Friends are collected from both unit owners and seated users, checked against the cached
        // User; a later sighting of the same uid overwrites the map value.
        for (roomState in friendsPlayingUnits) {
            if (roomState.user.uid.isNotBlank()) {
                val cachedUser = AppUserManager.getCachedUser(roomState.userUid)
                if (cachedUser != null && cachedUser.isFriend()) {
                    friendUserMap[roomState.userUid] = roomState.user
                    if (topFriendUsers.size <= 7)
                        topFriendUsers.add(ProtoMapper.toUser(roomState.user))
                }
            }
            if (roomState.seatsByUid.isNotEmpty()) {
                // room member
                for (entry in roomState.seatsByUid.entries) {
                    if (entry.value.userUid.isNotBlank()) {
                        val cachedUser = AppUserManager.getCachedUser(entry.value.userUid)
                        if (cachedUser != null && cachedUser.isFriend()) {
                            friendUserMap[entry.value.userUid] = entry.value.userPB
                            if (topFriendUsers.size < 5)
                                // The added user is the member whose entry matched.
                                topFriendUsers.add(ProtoMapper.toUser(entry.value.userPB))
                        }
                    }
                }
            }
        }
        LogUtil.info("HomeDailyCallViewHolder", "showFriendCountTip:  好友数 111 ${friendUserMap.size}")

        // Users offline for a short while come first. Group rooms with at most one member are
        // wrapped as RecentlyOnlineGroupItem; larger ones stay as GroupRecentListItem.
        val recentlyOnline = ArrayList<RecentlyOnline>()
        recentlyOnline.addAll(friendsOfflineIn24h())
        for (groupItem in offlineGroupRoomsIn24h()) {
            if (groupItem.group.memberCount <= 1) {
                recentlyOnline.add(RecentlyOnlineGroupItem(groupItem.group))
                continue
            }
            recentlyOnline.add(groupItem)
        }
        // Sorting on a Boolean descending puts user items before group items, and the stable sort
        // keeps each kind's own order.
        val recentlyOnlineItems = recentlyOnline
            .sortedByDescending { it is RecentlyOnlineUserItem }
            .map { it as BaseListItem }

        // Sections in order: other rooms, self-locked users, online users not in a room, recent
        // users and groups, users offline longer, then older group rooms.
        val result = listOf(
            homeOnlineRoom(),
            homeLockMySelfRoom(),
            friendsOnlineButNotInRoom(),
            recentlyOnlineItems,
            friendsOfflineOver24h(),
            offlineGroupRoomsOve72h()
        ).flatten()

        // A second pass only counts parties for groupCount and partyFrequency; the returned list
        // is not changed.
        for (listItem in result) {
            when (listItem) {

                is GroupRoomListItem -> {
                    // && binds tighter than ||, so this counts either a non-blank group with popup
                    // party enabled, or a blank group whose uid has catch-up call enabled.
                    if (listItem.groupId.isNotBlank() && GroupModule.getService().isGroupPopupPartyEnabledButNotMute(listItem.groupId) || listItem.groupId.isBlank() && CatchUpCallManager.isCatchUpCallEnabled(listItem.uid)) {
                        countGroupParty(listItem.groupId)
                    }
                }

                is FriendsPlayingListItem -> {
                    var haveDaily = false
                    // A group with popup party wins outright; otherwise one seated uid with
                    // catch-up call enabled is enough, and the room is counted once however many
                    // uids match.
                    if (listItem.groupId.isNotBlank() && GroupModule.getService().isGroupPopupPartyEnabledButNotMute(listItem.groupId)) {
                        haveDaily = true
                    } else {
                        for (mutableEntry in listItem.friendsPlayingUnit.seatsByUid.entries) {
                            val uid = mutableEntry.key
                            if (CatchUpCallManager.isCatchUpCallEnabled(uid)) {
                                haveDaily = true
                            }
                        }
                    }
                    if (haveDaily) countGroupParty(listItem.groupId)
                }

                is RecentlyOnlineUserItem -> {
                    // Recently online users count as a blank-group party, adding 1 to each
                    // counter.
                    if (CatchUpCallManager.isCatchUpCallEnabled(listItem.uid) && RoomModeUtils.isAudienceOrSpeaker(listItem.relationship)) {
                        countGroupParty("")
                    }
                }

                is GroupRecentListItem -> {
                    if (GroupModule.getService().isGroupPopupPartyEnabledButNotMute(listItem.groupId)) {
                        countGroupParty(listItem.groupId)
                    }
                }

                is RecentlyOnlineGroupItem -> {
                    if (GroupModule.getService().isGroupPopupPartyEnabledButNotMute(listItem.groupId)) {
                        countGroupParty(listItem.groupId)
                    }
                }

                else -> Unit
            }
        }
        return result
    }

    private fun homeOnlineRoom(): List<BaseListItem> {
        // Drops units with sortOrder 1 whose owner is in block state; the current room is left out
        // because showMyRoom shows it separately.
        val visibleUnits = friendsPlayingUnits.filter {
            !(it.sortOrder == 1 && HomeModule.getService().isBlockState(it.userUid))
        }
        val roomUnits = visibleUnits.filter {
            it.roomId.isNotBlank() && it.seatsByUid.isNotEmpty() && it.roomId != myRoomId
        }
        // A locked room expands into one GroupRoomListItem per seat, flagged by cached friendship;
        // an unlocked room stays a single FriendsPlayingListItem.
        val items = roomUnits.flatMap<RoomState, BaseListItem> { roomState ->
            if (HomeModule.getService().isRoomLocked(roomState.room, roomState.user)) {
                roomState.seatsByUid.map { entry ->
                    GroupRoomListItem(entry.value.userPB, AppUserManager.getCachedUser(entry.key)?.isFriend() == true, roomState.group, roomState.room)
                }
            } else {
                listOf(FriendsPlayingListItem(roomState))
            }
        }
        // Seat items for the current user are dropped. FriendsPlayingListItems sort by sortOrder
        // descending, and other items count as 0, so sortOrders 3, 1 and a seat item end up in
        // that order.
        return items.asSequence()
            .filter { it !is GroupRoomListItem || it.uid != myUid }
            .sortedByDescending { if (it is FriendsPlayingListItem) it.friendsPlayingUnit.sortOrder else 0 }
            .toList()
    }

    private fun homeLockMySelfRoom(): List<BaseListItem> {
        // Online-only units whose room HomeModule reports as locked against their user.
        return friendsPlayingUnits.asSequence()
            .filter { it.roomId.isEmpty() && HomeModule.getService().isRoomLocked(it.room, it.user) }
            .map { FriendsPlayingListItem(it) }
            .toList()
    }

    private fun friendsOnlineButNotInRoom(): List<BaseListItem> {
        // Online users outside any room, ordered by nickname.
        return friendsPlayingUnits.asSequence()
            .filter { it.roomId.isEmpty() }
            .filter { it.isOnline }
            .sortedBy { it.userNickname }
            .map { FriendsPlayingListItem(it) }
            .toList()
    }

    private fun friendsOfflineIn24h(): List<RecentlyOnlineUserItem> {
        // offlineTimestamp is compared in milliseconds against the current time; someone offline
        // 23 hours ago gives 82800000, which is within the limit and included.
        return friendsPlayingUnits.asSequence()
            .filter { it.roomId.isEmpty() }
            .filter { !it.isOnline }
            .filter { System.currentTimeMillis() - it.offlineTimestamp <= 86400000L } // 24 hours
            .sortedBy { it.userNickname }
            .map { RecentlyOnlineUserItem(it.user, it.chatThread) }
            .toList()
    }

    private fun offlineGroupRoomsIn24h(): List<GroupRecentListItem> {
        // Group rooms with a group id and at least one member, active within the last 72 hours.
        return groupRooms.asSequence()
            .filter { it.groupId.isNotBlank() }
            .filterNot { it.group.memberCount == 0 }
            .filter { System.currentTimeMillis() - it.lastActiveTimestamp <= 259200000L } // 72 hours
            .toList()
    }

    private fun friendsOfflineOver24h(): List<BaseListItem> {
        // Offline for more than 24 hours, in list order without sorting, capped at the first 100.
        return friendsPlayingUnits.asSequence()
            .filter { it.roomId.isEmpty() }
            .filter { !it.isOnline }
            .filter { System.currentTimeMillis() - it.offlineTimestamp > 86400000L } // 24 hours
            .take(100)
            .map { RecentlyOnlineUserItem(it.user, it.chatThread) }
            .toList()
    }

    private fun offlineGroupRoomsOve72h(): List<BaseListItem> {
        // Group rooms idle for more than 72 hours, largest groups first, each shown as a
        // RecentlyOnlineGroupItem.
        return groupRooms.asSequence()
            .filter { it.groupId.isNotBlank() }
            .filterNot { it.group.memberCount == 0 }
            .filter { System.currentTimeMillis() - it.lastActiveTimestamp > 259200000L } // 72 hours
            .sortedByDescending { it.group.memberCount }
            .map { RecentlyOnlineGroupItem(it.group) }
            .toList()
    }

    fun onMediaUpdated(event: RoomMediaSync) {

        // The room id is the second "/"-separated segment of the topic; "a/b/c" gives "b". A topic
        // without a slash throws on indexing and falls back to an empty id.
        val roomState = friendsPlayingUnits.firstOrNull {
            val roomId = try {
                event.topic.split("/")[1]
            } catch (e: Throwable) {
                ""
            }
            it.roomId == roomId
        }

        if (roomState != null) {

            // youtubePlay is true only for a YouTube media item with video status 3, and
            // soundCloudPlay only for a SoundCloud item with track status 3.
            val youtubePlay = if (event.response.chat.mediaItem.mediaType == LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE_VALUE) {
                event.response.chat.mediaItem.video.status == 3
            } else {
                false
            }

            val soundCloudPlay = if (event.response.chat.mediaItem.mediaType == LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD_VALUE) {
                event.response.chat.mediaItem.track.trackStatus == 3
            } else {
                false
            }

            // Any other update always applies. A status-3 YouTube update applies only if the
            // stored item is mediaType 1 without status 3; SoundCloud works the same with
            // mediaType 2. A repeat status-3 update for the same stored item is skipped.
            val isTheSame = if (youtubePlay) {
                roomState.room.mediaItem.mediaType == 1 && (roomState.room.mediaItem.video.status != 3)
            } else {

                if (!soundCloudPlay) true
                else roomState.room.mediaItem.mediaType == 2 && roomState.room.mediaItem.track.trackStatus != 3
            }

            // The whole media item is replaced, a refresh is posted, and the sender's online entry
            // gets the updated room.
            if (isTheSame) {
                val roomBuilder = RoomPB.newBuilder(roomState.room).setMediaItem(event.response.chat.mediaItem).build()

                roomState.room = roomBuilder
                RxBus.getInstance().post(HomeFollowingRefreshEvent("updateRoomInfo", true))

                updateOnlineRoom(event.response.chat.fromUser.uid, roomState.room)
            }
        }
    }
}
