/*
 * Holds one chat message row with its text, media, roll-call video, popup-party and feed fields,
 * and derives display and state flags from them. Type checks compare chatType with ChatType
 * ordinals and messageType and messageSubType with fixed codes. Most popup-party checks combine
 * the row's own popupParty flags with lookups through GroupModule.service or
 * ChatThreadModule.service, so their answers can change while the row stays the same. For group
 * chats, media download state lives in VoiceCacheUtil's LRU cache keyed by messageIdClient; for
 * other chats it lives in the row. Send state comes from hasSent, the sender and how old sendAt
 * is.
 */
package com.maverick.base.database.entity

import app.chat.format.ChatUtil
import com.maverick.base.database.base.BaseEntity
import com.maverick.base.message.download.VoiceCacheUtil
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.Media
import com.maverick.base.proto.MediaType
import com.maverick.base.proto.MessageType
import com.maverick.base.proto.WebMessage
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import kotlin.math.abs

/**
 * Only constructor parameters take part in the generated equals, hashCode, copy and toString, so
 * the body-declared id is left out of them. chatType is stored as a ChatType ordinal, so every
 * type check depends on the enum's declaration order.
 */
data class Chat(
    var chatId: String = "",
    var roomId: String = "",
    var chatType: Int = ChatType.PRIVATE_CHAT.ordinal,
    var messageType: Int = 0,
    var messageSubType: Int = 0,
    var messageIdClient: String? = null,
    var messageIdServer: String? = null,
    var fromUserId: String? = "",
    var fromUser: LobbyProto.UserPB? = null,
    var text: String? = "",
    var isRead: Boolean = false,
    var isReadInServer: Boolean = false,
    var hasSent: Boolean = false,
    var sendAt: Long = 0L,
    var webMessage: WebMessage? = null,
    var mediaInfo: Media? = null,
    var rearVideo: String = "",
    var rearCover: String = "",
    var frontVideo: String = "",
    var frontCover: String = "",
    var rollCallType: Int = 0,    // 0: front and rear, 1: one video
    var peekWidth: Int = 0,
    var peekHeight: Int = 0,
    var rearVideoMd5: String = "",
    var frontVideoMd5: String = "",
    var peekDuration: Int = 0,
    var peekModerationStatus: Int = 0,
    var rollCallId: String = "",
    var rollCallReplyUserId: String = "",
    var rollCallReplyUserNick: String = "",
    var rollCallReplyUserHead: String = "",
    var rollCallCaption: String = "",
    var rollCallCreateAt: Long = 0L,
    var rollCallExpireAt: Long = 0L,
    var imageLocal: String = "",
    var videoLocal: String = "",
    var widthLocal: Int = 0,
    var heightLocal: Int = 0,
    var rearVideoLocal: String = "",
    var rearCoverLocal: String = "",
    var frontVideoLocal: String = "",
    var frontCoverLocal: String = "",
    var mediaDuration: Int = 0,
    var mediaFilePathCopy: String? = null,
    var isMediaRead: Boolean = false,
    var isMediaDownloaded: Boolean = false,
    var showProfileImprovement: Boolean = false,
    var iceBreakerQuestion: String? = null,
    var atUsers: List<LobbyProto.UserPB>? = null,
    var members: List<LobbyProto.Membership>? = null,
    var group: LobbyProto.GroupPB? = null,
    var inviteRequestAction: Boolean = false,
    var mediaItemPB: LobbyProto.MediaItemPB? = null,
    var roomActivityInfo: LobbyProto.RoomActivityPB? = null,
    var popupPartyRoomId: String = "",
    var popupPartyGroupId: String = "",
    var isPopupPartyRoom: Boolean = false,
    var popupPartyIsJoined: Boolean = false,
    var popupPartyIsPosted: Boolean = false,
    var popupPartyIsExpired: Boolean = false,
    var partyStartTime: Long = 0L,
    var roomEndTime: Long = 0L,
    var partyTimeLimit: Int = 0,
    var roomSeatingOccupied: Int = 0,
    var feedId: String = "",
    var feedCover: String = "",
    var feedVideo: String = "",
    var feedCreateTime: Long = 0L,
    var feedSenderUserId: String = "",
    var feedSenderUserNick: String = "",
    var feedSenderUserHead: String = "",
    var feedSenderMovingUserHead: String = "",
    var viewType: Int = 0,
    var room: LobbyProto.RoomPB? = null,
    var youtubeVideoJson: String = "",
    var track: LobbyProto.TrackPB? = null,
    var whoJoinGroup: String = "",
    var messageIdServerJoinGroupFirst: String? = "",
    )
    : BaseEntity() {

    /**
     * Row id in the chats table, assigned by the database when the chat is first inserted.
     */
    var id: Long = 0L

    // True only when sendAt is between 1 ms and 5 minutes in the past. For example, sendAt = now -
    // 60000 gives a delta of 60000 and returns true. A sendAt of 0 gives a delta near the current
    // epoch time and returns false. A future or equal sendAt gives a delta of zero or less and
    // also returns false.
    fun needAutoResend(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeDelta = currentTime - sendAt

        return timeDelta in 1..300000L // 5 minutes
    }

    // Group chats look up the path in the voice LRU cache by messageIdClient and yield "" when
    // that id is null or blank. Every other chat type returns the stored mediaFilePathCopy.
    val mediaFileCopyPath: String?
        get() {
            return if (isGroupChat()) {
                if (messageIdClient.isNullOrBlank()) {
                    ""
                } else {
                    VoiceCacheUtil.lruCache.get(messageIdClient!!)
                }
            } else {
                this.mediaFilePathCopy
            }
        }

    // Group chats count as downloaded when the cache holds a non-blank path for messageIdClient. A
    // null or blank id falls through the elvis and also counts as downloaded. Other chat types
    // report the isMediaDownloaded field.
    fun isMediaFileDownloaded() = if (isGroupChat()) {
        messageIdClient?.takeIf { it.isNotBlank() }?.let {
            VoiceCacheUtil.lruCache.get(it).isNullOrBlank().not()
        } ?: true
    } else isMediaDownloaded

    // For group chats isDownloaded is not read at all. A path is cached only when both the message
    // id and the path are non-blank, so passing false never clears an entry. For other chats the
    // flag is always set, and the copy path is overwritten whenever filePath is non-null, even if
    // it is empty.
    fun markMediaFileDownloaded(isDownloaded: Boolean, filePath: String?=null) {
        if (isGroupChat()) {
            messageIdClient?.takeIf { it.isNullOrBlank().not() }?.let { realMessageId ->
                filePath?.takeIf { it.isNullOrBlank().not() }?.let { realFilePath ->
                    VoiceCacheUtil.put(realMessageId, realFilePath)
                }
            }
        } else {
            isMediaDownloaded = isDownloaded
            filePath?.let {
                this.mediaFilePathCopy = it
            }
        }
    }

    // feedCreateTime is compared as epoch seconds. Feeds sent by the current user never expire.
    // For a feed created 8 days ago the delta is 691200, which is at least 604800, so it returns
    // true. A creation time equal to or after now returns false.
    fun isFeedExpired(): Boolean {
        return if (!LoginUtil.isCurrentUser(feedSenderUserId)) {
            if (System.currentTimeMillis() / 1000 > feedCreateTime) {
                val timeDelta = abs((System.currentTimeMillis() / 1000 - feedCreateTime))
                timeDelta >= 604800// 7 days
            }else {
                false
            }
        }
        else {
            false
        }
    }

    // These subtype checks all require a text messageType and differ only in the messageSubType
    // code they match.
    fun isNewPeekChat() = messageType == MessageType.MESSAGE_TYPE_TEXT.value && messageSubType == 9

    fun isPeekChat() = messageType == MessageType.MESSAGE_TYPE_TEXT.value && messageSubType == 8

    fun isRoomChat() = chatType == ChatType.ROOM_CHAT.ordinal

    fun isProfileChat() = chatType == ChatType.PROFILE_CHAT.ordinal

    // Applies only to incoming popup-party rows in group or private chats. It differs from
    // needPostToView only in requiring the peek to be expired rather than not expired, so for such
    // rows at most one of the two is true.
    fun isTooLateToView() = (isGroupChat() || isPrivateChat()) && !isMySent() && showPopupPartyMark && isPeekExpired() && !isPartyJoin() && !isPartyPosted()

    fun isFeedReply() = messageType == MessageType.MESSAGE_TYPE_TEXT.value && messageSubType == 10

    fun isMyDeleteChatThreadMessage() = messageType == 65

    fun isMyDeleteMessage() = messageType == 56

    // This flag is not exclusive with hasTwoVideosOfPeek. With rollCallType 0 and only a rear
    // video, both are true; with rollCallType 1 and both videos, both are true as well.
    val hasOneVideoOfPeek: Boolean
        get() = rollCallType == 1 || (rearVideo.isNotEmpty() && frontVideo.isEmpty()) || (rearVideo.isEmpty() && frontVideo.isNotEmpty())

    val hasTwoVideosOfPeek: Boolean
        get() = rollCallType == 0 || (rearVideo.isNotEmpty() && frontVideo.isNotEmpty())

    // The first branch needs a recorded roomEndTime and a party that is not expired. Otherwise the
    // result comes from the group service's own end state for this room and group pair.
    fun isPartyEnd() = (isGroupChat() || isPrivateChat()) && ((roomEndTime > 0 && !isPartyExpired()) || GroupModule.service.isPartyEnd(popupPartyRoomId, popupPartyGroupId))

    // Checks run in order and return at the first hit. The stored expired flag comes first. Next,
    // only when the user has neither joined nor posted, a party older than the latest known party
    // counts as expired. Last comes the service's peek-expiry check. For example, partyStartTime
    // 100 against a latest time of 200 is expired unless the user joined or posted. Chat types
    // other than group and private always return false.
    fun isPeekExpired(): Boolean {
        if (isGroupChat()) {
            val isExpired = popupPartyIsExpired
            if (isExpired) {
                return true
            }
            else {
                if (!isPartyJoin() && !isPartyPosted()) {
                    // For groups, the latest party time is read from the group record found by
                    // popupPartyGroupId.
                    if (partyStartTime > 0 && partyStartTime < GroupModule.service.getGroupById(popupPartyGroupId).latestPartyTime) {
                        return true
                    }
                }
                if (GroupModule.service.isPeekExpired(popupPartyRoomId, popupPartyGroupId)) {
                    return true
                }
            }
        }
        else if (isPrivateChat()) {
            val isExpired = popupPartyIsExpired
            if (isExpired) {
                return true
            }
            else {
                if (!isPartyJoin() && !isPartyPosted()) {
                    // For private chats, the latest party start time comes from the chat thread
                    // service, looked up by this row's chatId.
                    if (partyStartTime > 0 && partyStartTime < ChatThreadModule.service.getLatestPartyStartTimeByChatId(this.chatId)) {
                        return true
                    }
                }
                if (GroupModule.service.isPeekExpired(popupPartyRoomId, popupPartyGroupId)) {
                    return true
                }
            }
        }
        return false
    }

    // Unlike isPeekExpired, a superseded party (partyStartTime older than the latest) counts as
    // expired here even if the user joined or posted. The final check is the service's party
    // expiry rather than peek expiry.
    fun isPartyExpired(): Boolean {
        if (isGroupChat()) {
            if (popupPartyIsExpired) {
                return true
            }
            else if ((partyStartTime > 0 && partyStartTime < GroupModule.service.getGroupById(popupPartyGroupId).latestPartyTime) || GroupModule.service.isPartyExpired(popupPartyRoomId, popupPartyGroupId)) {
                return true
            }
        }
        else if (isPrivateChat()) {
            if (popupPartyIsExpired || (partyStartTime > 0 && partyStartTime < ChatThreadModule.service.getLatestPartyStartTimeByChatId(this.chatId)) || GroupModule.service.isPartyExpired(popupPartyRoomId, popupPartyGroupId)) {
                return true
            }
        }
        return false
    }

    // The locally stored flag short-circuits the service lookup. The service is asked only when
    // the row's flag is false.
    fun isPartyPosted() = (isGroupChat() || isPrivateChat()) && (popupPartyIsPosted || GroupModule.service.isPartyPosted(popupPartyRoomId, popupPartyGroupId))

    fun isPartyJoin() = (isGroupChat() || isPrivateChat()) && (popupPartyIsJoined || GroupModule.service.isPartyJoin(popupPartyRoomId, popupPartyGroupId))

    fun isPartyStateSystemMessage() = (isGroupChat() || isPrivateChat()) && messageType == MessageType.MESSAGE_TYPE_SYSTEM.value && messageSubType == 4

    fun isVoiceChat(): Boolean {
        return messageType == MessageType.MESSAGE_TYPE_VOICE.value
    }

    fun isGroupChat(): Boolean {
        return chatType == ChatType.GROUP_CHAT.ordinal
    }

    fun isSystemMessage(): Boolean {
        return (isGroupChat() || isPrivateChat()) && messageType == MessageType.MESSAGE_TYPE_SYSTEM.value
    }

    fun isPrivateChat(): Boolean {
        return chatType == ChatType.PRIVATE_CHAT.ordinal
    }

    // A null sender id is passed as "", so the result depends on how LoginUtil treats an empty id.
    fun isMySent(): Boolean {
        return LoginUtil.isCurrentUser(fromUserId ?: "")
    }

    fun isSnapChat(): Boolean {
        return messageType == MessageType.MESSAGE_TYPE_TEXT.value && messageSubType == 5
    }

    // Joins the two ids with no separator, for example "g1" and "r2" give "g1r2".
    fun getGroupIdRoomId() = popupPartyGroupId + popupPartyRoomId

    val needPostToView: Boolean
        get() = showPopupPartyMark && !this.isPartyPosted() && !this.isPartyJoin() && !this.isPeekExpired()&& !isMySent()

    // The mark shows only when the row belongs to the party's own conversation. In group chats
    // popupPartyGroupId must equal roomId; in private chats it must equal chatId. Other chat types
    // never show it.
    val showPopupPartyMark: Boolean
        get() = if (isGroupChat()) {
            isPopupPartyRoom && popupPartyRoomId.isNotEmpty() && popupPartyGroupId.isNotEmpty() && popupPartyGroupId == roomId
        } else {
            isPrivateChat() && isPopupPartyRoom && popupPartyRoomId.isNotEmpty() && popupPartyGroupId.isNotEmpty() && popupPartyGroupId == chatId
        }

    // Builds the roll-call message entirely from this row's stored covers, videos, type and
    // caption.
    fun peekToRollCallPb(): LobbyProto.RollCallPB {
        val rollCallPB = LobbyProto.RollCallPB.newBuilder()

        val rearMedia = LobbyProto.MediaPB.newBuilder()
        rearMedia.image = rearCover
        rearMedia.video = rearVideo

        val frontMedia = LobbyProto.MediaPB.newBuilder()
        frontMedia.image = frontCover
        frontMedia.video = frontVideo

        rollCallPB.type = rollCallType
        rollCallPB.caption = rollCallCaption
        rollCallPB.rearMedia = rearMedia.build()
        rollCallPB.frontMedia = frontMedia.build()

        return rollCallPB.build()
    }

    // The parameters shadow the same-named properties, so the videos and type come from the
    // caller. Covers and caption are still read from this row.
    fun downloadPeekToRollCallPb(rearVideo: String, frontVideo: String, rollCallType: Int): LobbyProto.RollCallPB {
        val rollCallPB = LobbyProto.RollCallPB.newBuilder()

        val rearMedia = LobbyProto.MediaPB.newBuilder()
        rearMedia.image = rearCover
        rearMedia.video = rearVideo

        val frontMedia = LobbyProto.MediaPB.newBuilder()
        frontMedia.image = frontCover
        frontMedia.video = frontVideo

        rollCallPB.caption = rollCallCaption
        rollCallPB.type = rollCallType
        rollCallPB.rearMedia = rearMedia.build()
        rollCallPB.frontMedia = frontMedia.build()

        return rollCallPB.build()
    }

    fun getRawRoomActivity(): LobbyProto.RoomActivityPB? = roomActivityInfo

    // Returns the single non-empty video path. When both or neither path is set it returns "",
    // even if rollCallType is 1.
    fun getFilePathOfOneVideoPeek(): String {
        return if (hasOneVideoOfPeek) {
            if (rearVideo.isNotEmpty() && frontVideo.isEmpty()) {
                rearVideo
            } else if (rearVideo.isEmpty() && frontVideo.isNotEmpty()) {
                frontVideo
            } else {
                ""
            }
        } else {
            ""
        }
    }

    // Only the current user's own messages yield a local URL, taken from the video of the media
    // that ChatUtil builds for this row. Any other sender, or a null or empty video, gives "".
    fun getVideoMediaLocalUrl(): String = if (LoginUtil.isCurrentUser(fromUserId ?: "")) {
        val uploadMedia = ChatUtil.buildUploadMedia(this, MediaType.VIDEO.value)
        if (uploadMedia.video.isNullOrEmpty()) {
            ""
        } else {
            uploadMedia.video
        }
    } else {
        ""
    }

    // Same rule as the video variant, but reads the built media's image.
    fun getImageMediaLocalUrl(): String = if (LoginUtil.isCurrentUser(fromUserId ?: "")) {
        val uploadMedia = ChatUtil.buildUploadMedia(this, MediaType.IMAGE.value)
        if (uploadMedia.image.isNullOrEmpty()) {
            ""
        } else {
            uploadMedia.image
        }
    } else {
        ""
    }

    // Both send-state flags require an unsent message from the current user, and needAutoResend
    // decides which one applies. An unsent message from 10 minutes ago counts as failed, while one
    // from 2 minutes ago counts as sending. Because the clock is read on each call, a row moves
    // from sending to failed once 5 minutes pass, with no write.
    val myFailedToSend: Boolean
        get() = if (!hasSent && !needAutoResend() && LoginUtil.isCurrentUser(fromUserId ?: "")) {
            true
        } else {
            false
        }

    val mySending: Boolean
        get() = if (!hasSent && needAutoResend() && LoginUtil.isCurrentUser(fromUserId ?: "")) {
            true
        } else {
            false
        }
}
