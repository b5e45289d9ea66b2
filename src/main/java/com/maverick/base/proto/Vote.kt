/*
 * Holds a vote's options and the current user's vote, both converted from a LobbyProto.VotePB by
 * parse.
 */
package com.maverick.base.proto

class Vote : AbstractMessage<LobbyProto.VotePB, Vote>() {

    var voteOptions: List<VoteOption> = mutableListOf()
    var userVote: UserVote? = null

    override fun parse(pb: LobbyProto.VotePB) {
        // Each option starts as a fresh VoteOption, and the list element is whatever its fromPB
        // call returns.
        voteOptions = pb.voteOptionList.map {
            val voteItem = VoteOption()
            voteItem.fromPB(it)
        }

        val userVote = UserVote()
        this.userVote = userVote.fromPB(pb.userVote)
    }

}
