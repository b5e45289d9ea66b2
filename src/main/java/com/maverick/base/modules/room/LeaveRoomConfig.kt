/*
 * Bundles the options for leaving a room into one value, which can only be created through a
 * fluent builder. Callers either chain Builder setters and call build(), or pass a block to the
 * companion build, which runs it on a fresh Builder. The result then reports through
 * shouldShowSummaryPage whether a summary page should follow. Only roomPhotoInfo can still change
 * after building, so that answer can change too.
 */
package com.maverick.base.modules.room

import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.proto.LobbyProto

/**
 * The private constructor means instances only come from Builder.build.
 */
data class LeaveRoomConfig private constructor(
    val notifyOtherClients: Boolean,
    val makeApiCall: Boolean,
    val room: LobbyProto.RoomPB,
    val roomId: String,
    val roomTitle: String,
    val roomLock: Int,
    val stayingTime: Long,
    val isPopupParty: Boolean,
    val enableCreateGroupInSummary: Boolean,
    var roomPhotoInfo: RoomPhotoInfo? = null,
    val groupId: String,
    val catchUpCallUserId: String,
    val catchUpId: String,
    val isCatchUpWithContact: Boolean,
    val isRouletteRoom: Boolean,
    val hasUserJoined: Boolean
) {

    /**
     * By default other clients are notified, no API call is made, the room is the protobuf default
     * instance, roomLock is 2 and every string is empty.
     */
    data class Builder(
        var notifyOtherClients: Boolean = true,
        var makeApiCall: Boolean = false,
        var infoRoom: LobbyProto.RoomPB = LobbyProto.RoomPB.getDefaultInstance(),
        var roomId: String = "",
        var roomTitle: String = "",
        var roomLock: Int = 2,
        var stayingTime: Long = 0L,
        var isPopupParty: Boolean = false,
        var enableCreateGroupInSummary: Boolean = false,
        var roomPhotoInfo: RoomPhotoInfo? = null,
        var groupId: String = "",
        var catchUpCallUserId: String = "",
        var catchUpId: String = "",
        var isCatchUpWithContact: Boolean = false,
        var isRouletteRoom: Boolean = false,
        var hasUserJoined: Boolean = false
    ) {
        fun catchUpCallUserId(catchUpCallUserId: String) = apply {
            this.catchUpCallUserId=catchUpCallUserId
        }

        fun catchUpId(catchUpId: String) = apply {
            this.catchUpId=catchUpId
        }

        fun enableCreateGroupInSummary(enableCreateGroupInSummary: Boolean) = apply {
            this.enableCreateGroupInSummary=enableCreateGroupInSummary
        }

        fun groupId(groupId: String) = apply {
            this.groupId=groupId
        }

        fun hasUserJoined(hasUserJoined: Boolean) = apply {
            this.hasUserJoined=hasUserJoined
        }

        fun makeApiCall(makeApiCall: Boolean) = apply {
            this.makeApiCall=makeApiCall
        }

        fun notifyOtherClients(notifyOtherClients: Boolean) = apply {
            this.notifyOtherClients=notifyOtherClients
        }

        /**
         * This setter is named room but writes infoRoom, which build passes on as the room field.
         */
        fun room(room: LobbyProto.RoomPB) = apply {
            infoRoom=room
        }

        fun roomId(roomId: String) = apply {
            this.roomId=roomId
        }

        fun roomLock(roomLock: Int) = apply {
            this.roomLock=roomLock
        }

        /**
         * Passing null clears a photo that was set earlier.
         */
        fun roomPhotoInfo(info: RoomPhotoInfo?) = apply {
            roomPhotoInfo=info
        }

        fun roomTitle(roomTitle: String) = apply {
            this.roomTitle=roomTitle
        }

        fun stayingTime(stayingTime: Long) = apply {
            this.stayingTime=stayingTime
        }
        fun isCatchUpWithContact(isCatchUpWithContact: Boolean) = apply {
            this.isCatchUpWithContact=isCatchUpWithContact
        }

        fun isPopupParty(value:Boolean) = apply {
            this.isPopupParty=value
        }

        fun isRouletteRoom(value:Boolean) = apply {
            this.isRouletteRoom=value
        }

        /**
         * The arguments are passed by position, so their order must follow the constructor's
         * parameter order. Neighbouring Booleans and Strings could be swapped and still compile.
         */
        fun build() = LeaveRoomConfig(
            notifyOtherClients,
            makeApiCall,
            infoRoom,
            roomId,
            roomTitle,
            roomLock,
            stayingTime,
            isPopupParty,
            enableCreateGroupInSummary,
            roomPhotoInfo,
            groupId,
            catchUpCallUserId,
            catchUpId,
            isCatchUpWithContact,
            isRouletteRoom,
            hasUserJoined
        )
    }

    /**
     * This is recomputed on each read and is true if any one of the three conditions holds. For
     * example, with stayingTime 0 and isPopupParty false, a non-null roomPhotoInfo still gives
     * true, even if it was assigned after build.
     */
    val shouldShowSummaryPage: Boolean
        get() = stayingTime >= IRoomProvider.SUMMARY_PAGE_MIN_DURATION || isPopupParty || roomPhotoInfo != null

    companion object {
        /**
         * For example, build { roomId = "r"; makeApiCall = true } keeps every other default. The
         * block can set properties directly or call the setters.
         */
        inline fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
    }
}
