/*
 * RxJava Consumer that finishes MemoryShareActivity on every PreEnterRoomEvent, without reading
 * the event.
 */
package com.maverick.fsharethird.activity

import com.maverick.base.widget.tools.PreEnterRoomEvent
import io.reactivex.functions.Consumer

class MemoryShareEnterRoomFinishListener(val activity: MemoryShareActivity) : Consumer<PreEnterRoomEvent> {

    override fun accept(t: PreEnterRoomEvent) {
        activity.finish()
    }
}
