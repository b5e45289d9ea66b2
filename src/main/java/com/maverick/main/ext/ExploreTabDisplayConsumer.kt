/*
 * Reacts to each ExploreTabDisplayEvent by finding the activity's BottomTabController and having
 * it refresh the explore tab's visibility; the event's fields are not read.
 */
package com.maverick.main.ext

import com.maverick.base.event.ExploreTabDisplayEvent
import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity
import com.maverick.main.widget.BottomTabController
import io.reactivex.functions.Consumer

class ExploreTabDisplayConsumer(val activity: MainActivity) : Consumer<ExploreTabDisplayEvent> {

    override fun accept(exploreTabDisplayEvent: ExploreTabDisplayEvent) = this.run {
        activity.findViewById<BottomTabController>(R.id.bottomTabController).updateExploreTabVisible()
    }
}
