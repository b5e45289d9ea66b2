/*
 * Reloads the user's own header in the list fragment whenever a profile update event arrives.
 */
package com.maverick.chatthread.fragment

import app.event.UpdateProfileEvent
import io.reactivex.functions.Consumer

class LoadListEventListener(val fragment: ChatThreadListFragment) : Consumer<UpdateProfileEvent> {
    override fun accept(event: UpdateProfileEvent) {
        fragment.refreshMyHead()
    }
}
