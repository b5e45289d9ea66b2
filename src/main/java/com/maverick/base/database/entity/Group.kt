package com.maverick.base.database.entity

import java.io.Serializable

/**
 * Every field is a mutable var and both equals and hashCode read them, so changing a field of an
 * instance already held in a HashSet or used as a HashMap key leaves it in the wrong bucket;
 * remove it, change it, then add it back.
 */
class Group(
    var groupId: String = "",//room id
    var hostId: String = "",//room owner id
    var name: String = "",//room name
    var privacy: Int = 0,
    var background: String = "",//room background
    var profilePic: String = "",//room avatar url default is empty
    var description: String = "",//room description
    var memberCount: Int = 0,//number of current members of the room
    var timestamp: Long = 0,//room create time
    var mute: Boolean = false,//room mute，default NO
    var playingRoomNum: Int = 0,//number of people playing in the currently open voice chat room
    var playingRoomTip: String = "",//text displayed for the currently open voice chat room
    var lastChatType: Int = 0,//last chat msg type
    var lastChatTypeStr: String = "",//last chat msg type
    var lastChatFromWho: String = "",//last chat fromWho
    var lastChatFromWhoUserId: String = "",//last chat fromWho id
    var lastChatContent: String = "",//last chat msg content
    var hasNewMgs: Boolean = false,//whether have a new msg
    var newMgsNum: Int = 0,//the number of new msg
    var memberOnlineCount: Int = 0,//the number of online member
    var onlineTips: String = "",//string which online member show
    var msgIdServerRead: String = "",//msgId read
    var msgIdServerLastNotRead: String = "",//msgId not read
    var sort: Int = 0,//custom display sort
    var viewType: Int = 0,//group item UI type
    var reservationA: String = "",//reservation a
    var reservationB: String = "",//reservation b
    var reservationC: String = "",//reservation c
    var someOneApply: Boolean = false,//whether someone apply
    var applyCount: Int = 0,//the number of someone apply
    var invitationApproval: Boolean = false, //whether invitationApproval, default NO
    var disablePublicRoom: Boolean = false, //whether disablePublicRoom
    var pin: Boolean = false, //whether pin on the top
    var lastMsgSentTime: Long = 0,//last chat msg time
    var lastActiveTimestamp: Long = 0,
    var changeNameAccess: Int = 0,
    var mutePopupParty: Boolean = false,
    var enablePopupParty: Boolean = false,
    var partyFrequency: Int = 0,
    var partyTimeLimit: Int = 0,
    var partyTimeLimitOption: Int = 0,
    var latestPartyTime: Long = 0,//latest create room time
    var latestPartyCountDownTime: Long = 0,//latest countdown timer start time
    var isDefaultPfp:Boolean = false,//is default profile pic
    var lastMemberUpdateTime: Long = 0,
):Serializable{

    // Compares field by field rather than by groupId alone, so two copies of the same room with
    // any differing compared field are not equal. The last five fields (latestPartyTime,
    // latestPartyCountDownTime, isDefaultPfp, lastMemberUpdateTime) are not compared, so instances
    // differing only there count as equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses an is check, so a subclass instance can equal a Group; symmetry holds only while no
        // subclass overrides equals.
        if (other !is Group) return false

        if (groupId != other.groupId) return false
        if (hostId != other.hostId) return false
        if (name != other.name) return false
        if (privacy != other.privacy) return false
        if (background != other.background) return false
        if (profilePic != other.profilePic) return false
        if (description != other.description) return false
        if (memberCount != other.memberCount) return false
        if (timestamp != other.timestamp) return false
        if (mute != other.mute) return false
        if (playingRoomNum != other.playingRoomNum) return false
        if (playingRoomTip != other.playingRoomTip) return false
        if (lastChatType != other.lastChatType) return false
        if (lastChatTypeStr != other.lastChatTypeStr) return false
        if (lastChatFromWho != other.lastChatFromWho) return false
        if (lastChatFromWhoUserId != other.lastChatFromWhoUserId) return false
        if (lastChatContent != other.lastChatContent) return false
        if (hasNewMgs != other.hasNewMgs) return false
        if (newMgsNum != other.newMgsNum) return false
        if (memberOnlineCount != other.memberOnlineCount) return false
        if (onlineTips != other.onlineTips) return false
        if (msgIdServerRead != other.msgIdServerRead) return false
        if (msgIdServerLastNotRead != other.msgIdServerLastNotRead) return false
        if (sort != other.sort) return false
        if (viewType != other.viewType) return false
        if (reservationA != other.reservationA) return false
        if (reservationB != other.reservationB) return false
        if (reservationC != other.reservationC) return false
        if (someOneApply != other.someOneApply) return false
        if (applyCount != other.applyCount) return false
        if (invitationApproval != other.invitationApproval) return false
        if (disablePublicRoom != other.disablePublicRoom) return false
        if (pin != other.pin) return false
        if (lastMsgSentTime != other.lastMsgSentTime) return false
        if (lastActiveTimestamp != other.lastActiveTimestamp) return false
        if (changeNameAccess != other.changeNameAccess) return false
        if (mutePopupParty != other.mutePopupParty) return false
        if (enablePopupParty != other.enablePopupParty) return false
        if (partyFrequency != other.partyFrequency) return false
        if (partyTimeLimit != other.partyTimeLimit) return false
        if (partyTimeLimitOption != other.partyTimeLimitOption) return false

        // Any field added to equals must also be added to hashCode, and the reverse, or equal
        // objects could hash differently.
        return true
    }

    // Standard 31-multiplier fold over exactly the fields equals compares, in the same order, so
    // equal instances always produce equal hashes. Int arithmetic wraps on overflow, which is
    // expected and harmless here.
    override fun hashCode(): Int {
        var result = groupId.hashCode()
        result = 31 * result + hostId.hashCode()
        result = 31 * result + name.hashCode()
        // Int fields are added directly since an Int's hash is its own value; for example, groupId
        // hash 5 then privacy 2 gives 31 * 5 + 2 = 157 before the hostId step is folded in.
        result = 31 * result + privacy
        result = 31 * result + background.hashCode()
        result = 31 * result + profilePic.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + memberCount
        // Long fields go through hashCode(), which folds the high and low 32 bits together instead
        // of truncating.
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + mute.hashCode()
        result = 31 * result + playingRoomNum
        result = 31 * result + playingRoomTip.hashCode()
        result = 31 * result + lastChatType
        result = 31 * result + lastChatTypeStr.hashCode()
        result = 31 * result + lastChatFromWho.hashCode()
        result = 31 * result + lastChatFromWhoUserId.hashCode()
        result = 31 * result + lastChatContent.hashCode()
        result = 31 * result + hasNewMgs.hashCode()
        result = 31 * result + newMgsNum
        result = 31 * result + memberOnlineCount
        result = 31 * result + onlineTips.hashCode()
        result = 31 * result + msgIdServerRead.hashCode()
        result = 31 * result + msgIdServerLastNotRead.hashCode()
        result = 31 * result + sort
        result = 31 * result + viewType
        result = 31 * result + reservationA.hashCode()
        result = 31 * result + reservationB.hashCode()
        result = 31 * result + reservationC.hashCode()
        result = 31 * result + someOneApply.hashCode()
        result = 31 * result + applyCount
        result = 31 * result + invitationApproval.hashCode()
        result = 31 * result + disablePublicRoom.hashCode()
        result = 31 * result + pin.hashCode()
        result = 31 * result + lastMsgSentTime.hashCode()
        result = 31 * result + lastActiveTimestamp.hashCode()
        result = 31 * result + changeNameAccess
        result = 31 * result + mutePopupParty.hashCode()
        result = 31 * result + enablePopupParty.hashCode()
        result = 31 * result + partyFrequency
        result = 31 * result + partyTimeLimit
        // hashCode() on an Int returns the value itself, so this matches adding
        // partyTimeLimitOption directly as the other Int fields do.
        result = 31 * result + partyTimeLimitOption.hashCode()
        return result
    }
}
