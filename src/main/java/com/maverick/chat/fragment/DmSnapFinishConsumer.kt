package com.maverick.chat.fragment

import com.maverick.base.event.SnapFinishEvent
import io.reactivex.functions.Consumer as Consumer2

/**
 * Leaves the DM dialog once a snap finishes.
 */
class DmSnapFinishConsumer(@JvmField val fragment: DmDialogFragment) : Consumer2<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as SnapFinishEvent
                navigateUp()
            }
    }
}
