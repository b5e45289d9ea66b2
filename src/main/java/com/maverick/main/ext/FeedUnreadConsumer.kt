/*
 * Forwards a boolean event's enabled flag to the bottom tab bar as the Feed unread state, looking
 * the bar up by id each time.
 */
package com.maverick.main.ext

import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity
import com.maverick.main.widget.BottomTabController
import app.event.BoolEvent
import io.reactivex.functions.Consumer

class FeedUnreadConsumer(private val activity: MainActivity) : Consumer<BoolEvent>{

    override fun accept(t: BoolEvent) {
        activity.findViewById<BottomTabController>(R.id.bottomTabController).updateFeedUnread(t.enabled)
    }

}
