/*
 * Holds one user's vote, filled from a LobbyProto.UserVotePB by parse; the constructor defaults
 * apply until parse runs.
 */
package com.maverick.base.proto

class UserVote(
        var userId: String = "",
        var voteId: Int = 1,
        var optionIdList: List<Int>? = null,
        var other: String = ""
) : AbstractMessage<LobbyProto.UserVotePB, UserVote>() {

    override fun parse(pb: LobbyProto.UserVotePB) {
        this.userId = pb.userId
        this.voteId = pb.voteId
        this.other = pb.other
        // Copies the protobuf option ids into a new mutable list rather than keeping the message's
        // list.
        val tmp = mutableListOf<Int>()
        tmp.addAll(pb.optionIdListList)
        this.optionIdList = tmp
    }

}
