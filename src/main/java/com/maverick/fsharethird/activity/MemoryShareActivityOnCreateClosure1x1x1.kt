/*
 * Hides the share waiting indicator and ignores the received text, whether null or not.
 */
package com.maverick.fsharethird.activity

class MemoryShareActivityOnCreateClosure1x1x1(
    private val activity: MemoryShareActivity
) : Function1<String?, Unit> {
    override fun invoke(text: String?) {
        activity.showShareWaiting(false)
    }
}
