/*
 * One vote option with its name, icon, vote total and rate, copied field by field from a
 * LobbyProto.VoteOptionPB.
 */
package com.maverick.base.proto

/**
 * The defaults, voteId 1 and zero counts, hold until parse overwrites every field.
 */
class VoteOption(
        var voteId: Int = 1,
        var optionId: Int = 0,
        var name: String = "",
        var icon: String = "",
        var total: Long = 0L,
        var rate: Int = 0
) : AbstractMessage<LobbyProto.VoteOptionPB, VoteOption>() {

    override fun parse(pb: LobbyProto.VoteOptionPB) {
        this.voteId = pb.voteId
        this.optionId = pb.optionId
        this.name = pb.name
        this.icon = pb.icon
        this.total = pb.total
        this.rate = pb.rate
    }

}
