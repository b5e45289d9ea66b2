package com.maverick.chatthread.fragment

internal class AddFriendsRedPointObserver constructor(
        private val fragment: ChatThreadListFragment
) : Function1<Int, Unit> {
    /**
     * Passes the count straight to the add-friends tip view.
     */
    override operator fun invoke(count: Int) {
        fragment.updateAddFriendsActivityTipView(count)
    }
}
