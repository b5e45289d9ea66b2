/*
 * Wraps a protobuf MediaItemPB and exposes its fields through getters that read raw on each
 * access, so reassigning raw changes them all; MediaElement gets the seqId that raw held at
 * construction.
 */
package com.maverick.base.modules.medialist

import com.maverick.base.proto.LobbyProto

open class AbstractMediaItem(
    var raw: LobbyProto.MediaItemPB = LobbyProto.MediaItemPB.getDefaultInstance(),
    val isUpNext: Boolean = true
) : MediaElement(raw.seqId) {

    val user: LobbyProto.UserPB
        get() = raw.user

    val nickname: String
        get() = user.nickname

    /**
     * forNumber gives null for a mediaType number the enum does not define; the enum's first
     * (default) value is used then.
     */
    val type: LobbyProto.MediaType
        get() = LobbyProto.MediaType.forNumber(raw.mediaType) ?: LobbyProto.MediaType.values()[0]

    val profilePhoto: String
        get() = user.profilePhoto

    val relationship: Int
        get() = user.relationship.toInt()

    val userId: String
        get() = raw.user.uid

    val seqId: String
        get() = raw.seqId

    /**
     * Equal only when MediaElement's own check passes and both isUpNext and raw match; the infix
     * and evaluates both sides without short-circuit.
     */
    override fun equals(other: Any?): Boolean {
        return if (super.equals(other).not()) false
        else if (other !is AbstractMediaItem) false
        else (other.isUpNext == isUpNext) and (other.raw == this.raw)
    }

}
