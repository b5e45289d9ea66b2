package com.maverick.duo.fragment

import com.maverick.duo.DuoStateEvent
import io.reactivex.functions.Consumer

/** Shows the duo credits that a [DuoStateEvent] carries on the duo page. */
class DuoEventConsumer(private val fragment: DuoMainFragment) : Consumer<DuoStateEvent> {
    override fun accept(event: DuoStateEvent) {
        fragment.applyDuoState(event.state)
    }
}
