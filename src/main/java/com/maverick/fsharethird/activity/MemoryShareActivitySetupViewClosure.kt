/*
 * Finishes the activity it holds each time it is invoked.
 */
package com.maverick.fsharethird.activity

class MemoryShareActivitySetupViewClosure(
    private val activity: MemoryShareActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.finish()
    }
}
