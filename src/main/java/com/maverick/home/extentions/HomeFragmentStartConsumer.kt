package com.maverick.home.extentions

import com.maverick.base.event.OnStartEvent
import com.maverick.home.fragment.HomeFragment
import io.reactivex.functions.Consumer as Consumer2

class HomeFragmentStartConsumer(val fragment: HomeFragment) : Consumer2<OnStartEvent> {
    override fun accept(e: OnStartEvent) {
        // Runs on every OnStartEvent, so the camera is bound again each time the fragment starts.
        fragment.bindCamera()
    }
}
