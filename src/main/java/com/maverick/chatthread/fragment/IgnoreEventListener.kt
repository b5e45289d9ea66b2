/*
 * Passes the ignore type and source tag to the fragment's onIgnoreMayKnow extension.
 */
package com.maverick.chatthread.fragment

import com.maverick.base.event.IgnoreEvent
import com.maverick.chatthread.ext.onIgnoreMayKnow
import io.reactivex.functions.Consumer

class IgnoreEventListener(val fragment: ChatThreadListFragment) : Consumer<IgnoreEvent> {
    override fun accept(event: IgnoreEvent) {
        // Any exception thrown there is swallowed by runCatching.
        kotlin.runCatching {
            fragment.onIgnoreMayKnow(event.ignoreType, event.sourceTag)
        }
    }
}
