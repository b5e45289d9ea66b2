/*
 * Holds the memory-share log tag and, on the object's first access, subscribes
 * ShareEmptySubscriber to logout events on RxBus.
 */
package com.maverick.fsharethird.shareManager

import app.event.LogoutEvent
import com.maverick.base.thirdparty.RxBus

object MemoryShareManager {
    @JvmField
    val logTag = "MemoryShareManager"


    init {

        // An object's init block runs once, so only one subscription is made.
        RxBus.getInstance().toObservable(LogoutEvent::class.java).subscribe(ShareEmptySubscriber.INSTANCE)
    }

}
