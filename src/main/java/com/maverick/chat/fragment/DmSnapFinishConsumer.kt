/*
 * On a SnapFinishEvent, closes the DmDialogFragment through navigateUp; any other event type makes
 * the cast throw.
 */
package com.maverick.chat.fragment

import com.maverick.base.event.SnapFinishEvent
import io.reactivex.functions.Consumer

class DmSnapFinishConsumer(@JvmField val fragment: DmDialogFragment) : Consumer<Any> {
    override fun accept(t: Any) {
        fragment.apply { 
                t as SnapFinishEvent
                navigateUp()
            }
    }
}
