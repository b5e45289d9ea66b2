package com.maverick.vote

import com.maverick.base.util.AppPrefs
import com.maverick.base.util.UserManager

/** Whether the signed-in user has voted (kept in the app preferences, per user). */
object VoteState {

    private const val KEY_VOTED = "key_vote_voted_"

    @JvmStatic
    fun setVoted(voted: Boolean) {
        AppPrefs.putBoolean(KEY_VOTED + UserManager.currentUser().uid, voted)
    }
}
