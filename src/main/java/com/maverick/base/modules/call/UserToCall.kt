/*
 * Holds one call target: the user, whether the call is SIP, and mutable progress fields. Equality
 * and hashing use only userId and isSipCall.
 */
package com.maverick.base.modules.call

import com.maverick.base.message.event.SipCallState
import com.maverick.base.proto.LobbyProto

import app.event.SipCallStateEvent

data class UserToCall(
    val user: LobbyProto.UserPB,
    val isSipCall: Boolean = false
) {
    var callState = CallState.Calling
    var sipCallEvent: SipCallStateEvent = SipCallStateEvent(user, SipCallState.Pending)
    var remainingTime = 30
    var referralId = ""
    var encryptIdentify = ""

    /**
     * Mutable fields stay out of the hash, so a change to callState keeps an entry findable in a
     * hash set.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + isSipCall.hashCode()
        return result
    }

    /**
     * Replaces the data-class equals, which would compare the whole user message.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is UserToCall) {
            userId == other.userId && isSipCall == other.isSipCall
        } else {
            false
        }
    }

    val userId: String get() = user.uid

    /**
     * Falls back to contactName when nickname is blank, for example "  ".
     */
    val nickname: String get() = if (user.nickname.isNotBlank()) user.nickname else user.contactName

    val phoneNumber: String get() = user.phoneNumber

    val sipCallState: SipCallState get() = sipCallEvent.state
}
