/*
 * Passes each UpdateSwipeViewEvent's show flag, with the main activity, to updateSwipeView.
 */
package com.maverick.main.ext

import com.maverick.base.event.UpdateSwipeViewEvent
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer

class UpdateSwipeViewConsumer(val activity: MainActivity) : Consumer<UpdateSwipeViewEvent> {

    override fun accept(event: UpdateSwipeViewEvent) = this.run {
        updateSwipeView(activity,event.show)

    }
}
