/*
 * Reloads the user's own header in the list fragment whenever a head refresh event arrives.
 */
package com.maverick.chatthread.fragment

import app.event.HeadRefreshEvent
import io.reactivex.functions.Consumer

class ReloadListEventListener(val fragment: ChatThreadListFragment) : Consumer<HeadRefreshEvent> {
    override fun accept(event: HeadRefreshEvent) {
        fragment.refreshMyHead()
    }
}
