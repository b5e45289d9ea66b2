/*
 * Presents a friend's room status as a hall list item of view type 9. Each getter reads through to
 * the wrapped FriendStatus when called, so replacing friendsPlayingUnit changes every value.
 * Beyond plain forwarding, it fills in a blank group name from GroupManager and checks whether the
 * current room matches the room service. It also keeps only unexpired badges and reports zero
 * streak values when the user has no streak. isSuggestRoom is a flag that callers set and that is
 * stored with the item.
 */
package com.maverick.home.hall.rv.beans.impl

import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.entity.LobbyBadgeBean
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.home.hall.rv.beans.BaseBean
import friends.FriendStatus
import mapper.BadgeMapper

class HallOnlineRoom(var friendsPlayingUnit: FriendStatus) : BaseBean(9) {

    var isSuggestRoom: Boolean = false

    /**
     * Trace info and scene id come from the recommendation data attached to the friend status.
     */
    fun getTraceInfo() = friendsPlayingUnit.recommendData.traceInfos

    fun getSceneId() = friendsPlayingUnit.recommendData.sceneId

    fun getUserId(): String {
        return friendsPlayingUnit.userId()
    }

    fun getRoom(): LobbyProto.RoomPB {
        return friendsPlayingUnit.room
    }

    private fun printMediaToJson(): String {
        return JsonFormat().printToString(getRoom().mediaItem)
    }

    fun getHostAvatar(): String {
        return friendsPlayingUnit.user.profilePhoto
    }

    fun getRoomId(): String {
        return friendsPlayingUnit.roomId()
    }

    fun getGameId(): Int {
        return friendsPlayingUnit.gameId()
    }

    fun getGroupName(): String {
        // A blank group name in the status falls back to the name GroupManager holds for the same
        // group id.
        return if (!friendsPlayingUnit.group.name.isBlank()) {
            friendsPlayingUnit.group.name
        } else {
            GroupManager.getGroup(friendsPlayingUnit.groupId()).name
        }
    }

    fun getNickName(): String {
        return friendsPlayingUnit.nickName()
    }

    fun getGroupId(): String {
        return friendsPlayingUnit.groupId()
    }

    fun isWatchingYouTube(): Boolean {
        return friendsPlayingUnit.isWatchingYouTube()
    }

    fun getYoutubeThumbUrl(): String {
        return friendsPlayingUnit.youtubeThumbUrl()
    }

    fun getYoutubeTitle(): String {
        return friendsPlayingUnit.youtubeTitle()
    }

    fun isListenSoundCloud(): Boolean {
        return friendsPlayingUnit.isListenSoundCloud()
    }

    fun getSoundCloudMusicName(): String {
        return friendsPlayingUnit.soundCloudMusicName()
    }

    fun getSoundCloudPhoto(): String {
        return friendsPlayingUnit.soundCloudPhoto()
    }

    fun isShareScreen(): Boolean {
        return friendsPlayingUnit.isShareScreen()
    }

    fun getShareScreenUserAvatar(): String {
        return friendsPlayingUnit.shareScreenUserAvatar()
    }

    fun getSeatingOccupied(): Int {
        return friendsPlayingUnit.seatingOccupied
    }

    fun getRoomTitle(): String {
        return friendsPlayingUnit.room.title
    }

    fun getRoomLocked(): Boolean {
        return friendsPlayingUnit.roomLocked()
    }

    fun getMeInRoom(): Boolean {
        // True only when this room id equals the room the local user is currently in, as reported
        // by RoomModule's service.
        return friendsPlayingUnit.roomId() == RoomModule.getService().getCurrentRoomId()
    }

    fun getBadgesList(): List<LobbyBadgeBean> {
        val list = friendsPlayingUnit.user.badgesList
        val map = ArrayList<LobbyBadgeBean>()

        if (!list.isNullOrEmpty()) {
            list.forEach { badge ->
                val mills = System.currentTimeMillis() / 1000
                if (badge.expired - mills > 0 || badge.expired == 0L) {
                    map.add(BadgeMapper.toBean(badge))
                }
            }
        }

        return map

    }

    fun getFire(): Long {
        // Without a streak message, both streak getters return 0 rather than reading the streak
        // field.
        return if (friendsPlayingUnit.user.hasStreak())
            friendsPlayingUnit.user.streak.fire
        else
            0L
    }

    fun getFireExtinguishAt(): Long {
        return if (friendsPlayingUnit.user.hasStreak())
            friendsPlayingUnit.user.streak.fireExtinguishAt
        else
            0L
    }

    fun isAuthentication() = friendsPlayingUnit.user.isAuthentication

    override fun equals(other: Any?): Boolean {
        return false
    }

}
