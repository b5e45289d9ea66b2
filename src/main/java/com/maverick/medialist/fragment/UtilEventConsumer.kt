/*
 * Receives heartbeat events for a media list fragment; its accept takes no action.
 */
package com.maverick.medialist.fragment

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

class UtilEventConsumer(private val fragment: BaseMediaListFragment) : Consumer<HeartBeatEvent> {

    override fun accept(event: HeartBeatEvent) {
    }

}
