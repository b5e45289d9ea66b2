/*
 * Takes no arguments and hides the activity's share waiting indicator when invoked.
 */
package com.maverick.fsharethird.activity

class MemoryShareActivityOnCreateClosure1x1x2(
    private val activity: MemoryShareActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.showShareWaiting(false)
    }
}
