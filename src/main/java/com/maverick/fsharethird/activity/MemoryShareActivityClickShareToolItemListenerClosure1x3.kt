/*
 * Forwards a show or hide flag to the activity's share waiting indicator.
 */
package com.maverick.fsharethird.activity

class MemoryShareActivityClickShareToolItemListenerClosure1x3(
    private val activity: MemoryShareActivity
) : Function1<Boolean, Unit> {
    override fun invoke(show: Boolean) {
        activity.showShareWaiting(show)
    }
}
