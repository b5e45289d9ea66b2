/*
 * Redraws every visible row when online data changes, without changing the list's contents.
 */
package com.maverick.chatthread.fragment

import com.maverick.base.event.ChatThreadOnlineDataUpdated
import io.reactivex.functions.Consumer

class OnlineDataUpdatedListener(val fragment: ChatThreadListFragment) : Consumer<ChatThreadOnlineDataUpdated> {
    override fun accept(event: ChatThreadOnlineDataUpdated) {
        fragment.chatThreadListAdapter.notifyDataSetChanged()
    }
}
