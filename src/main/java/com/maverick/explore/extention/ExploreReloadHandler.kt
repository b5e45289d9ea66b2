/*
 * Acts as an RxJava consumer that calls the fragment's refreshMyHead on every profile-update event
 * and ignores the event's contents.
 */
package com.maverick.explore.extention

import app.event.UpdateProfileEvent
import com.maverick.explore.fragment.ExploreFragment

class ExploreReloadHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<UpdateProfileEvent> {
    override fun accept(event: UpdateProfileEvent) {
        fragment.refreshMyHead()
    }
}
