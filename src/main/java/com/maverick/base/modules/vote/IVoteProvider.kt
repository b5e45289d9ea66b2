/*
 * Declares the vote module's ARouter service: route constants for the service and three vote
 * pages, an extras key for input text, and four launch methods that each take a Context to open a
 * vote screen.
 */
package com.maverick.base.modules.vote

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider

interface IVoteProvider : IProvider {
    companion object {
        const val VOTE_SERVICE = "/vote/service"
        const val VOTE_PAGE = "/vote/act/vote"
        const val VOTE_RESULT_PAGE = "/vote/act/voteResult"
        const val VOTE_EDIT_OTHER_GAME_PAGE = "/vote/act/editOther"

        const val INPUT_TEXT = "INPUT_TEXT"
    }

    fun launchVotePage(context: Context)

    fun launchVoteResult(context: Context)

    fun launchVote(context: Context)

    fun launchEditOtherGame(context: Context, text: String)
}
