/*
 * Each launch method builds an ARouter request for one IVoteProvider page path and navigates from
 * the caller's context. The only extra data sent is the typed text for the edit page.
 */
package com.maverick.vote

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.vote.IVoteProvider
import com.maverick.base.util.ARouterLazyInitDelegate

/**
 * Opens the vote pages through their ARouter paths; the context only starts the activity.
 */
@Route(path = IVoteProvider.VOTE_SERVICE)
class VoteProviderImpl : IVoteProvider {
    /**
     * Empty: the launch methods keep no state here, so they do not depend on init having run.
     */
    override fun init(context: Context) {

    }

    override fun launchVotePage(context: Context) {
        ARouterLazyInitDelegate.getInstance().build(IVoteProvider.VOTE_PAGE).navigation(context)
    }

    override fun launchVoteResult(context: Context) {
        // Opens the results page directly, with no check here of whether the user has voted.
        ARouterLazyInitDelegate.getInstance().build(IVoteProvider.VOTE_RESULT_PAGE).navigation(context)
    }

    /**
     * Same page as launchVotePage.
     */
    override fun launchVote(context: Context) {
        launchVotePage(context)
    }

    override fun launchEditOtherGame(context: Context, text: String) {
        // The text goes in the INPUT_TEXT extra for the edit page to read, and an empty string is
        // passed as is.
        ARouterLazyInitDelegate.getInstance().build(IVoteProvider.VOTE_EDIT_OTHER_GAME_PAGE)
            .withString(IVoteProvider.INPUT_TEXT, text)
            .navigation(context)
    }
}
