/*
 * Binds one player row of a game summary. Avatar, nickname, label, relationship and active badges
 * are copied from playerInfo into LiveData at construction. Taps on the avatar, the nickname and
 * follow go to their action classes.
 */
package com.maverick.room_ui.viewholder

import binding.ActionHolder
import androidx.lifecycle.MutableLiveData
import app.chat.activeLobbyBadges
import app.roomitem.MatchSummaryPlayerInfo
import com.maverick.base.basepaging.PagingViewHolder

class GameSummaryPlayerItemViewModel constructor(
    viewModel: GameSummaryViewModel,
    val playerInfo: MatchSummaryPlayerInfo
) : PagingViewHolder<GameSummaryViewModel>(viewModel) {

    /**
     * Each field is seeded once, so later changes to playerInfo.user show only if the LiveData is
     * set again.
     */
    var profilePhoto: MutableLiveData<String> = MutableLiveData(
        playerInfo.user.profilePhoto
    )

    val nickname: MutableLiveData<String> = MutableLiveData(
        playerInfo.user.nickname
    )

    val subtitle: MutableLiveData<String> = MutableLiveData(playerInfo.label)
    var relationship: MutableLiveData<Int> = MutableLiveData(
        playerInfo.user.relationship
    )

    val badges = MutableLiveData(playerInfo.user.activeLobbyBadges)

    val onAvatarClick = ActionHolder<Any>(OpenProfileAction(viewModel, this))
    val onNicknameClick = ActionHolder<Any>(OpenProfileSecondaryAction(viewModel, this))
    val onFollowClick = ActionHolder<Any>(FollowAction(this))

}
