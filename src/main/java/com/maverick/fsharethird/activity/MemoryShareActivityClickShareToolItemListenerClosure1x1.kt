/*
 * Passes each Boolean it is invoked with straight to MemoryShareActivity.showShareWaiting.
 */
package com.maverick.fsharethird.activity

internal class MemoryShareActivityClickShareToolItemListenerClosure1x1(private val activity: MemoryShareActivity) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        activity.showShareWaiting(show)
    }

}
