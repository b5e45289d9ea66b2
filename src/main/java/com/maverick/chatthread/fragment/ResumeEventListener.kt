/*
 * Calls the list fragment's onResume directly whenever a resume event is received.
 */
package com.maverick.chatthread.fragment

import com.maverick.base.event.OnResumeEvent
import io.reactivex.functions.Consumer

class ResumeEventListener(val fragment: ChatThreadListFragment) : Consumer<OnResumeEvent> {
    override fun accept(event: OnResumeEvent) {
        fragment.onResume()
    }
}
