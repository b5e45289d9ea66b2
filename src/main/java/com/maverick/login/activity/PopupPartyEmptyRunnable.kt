/*
 * Does nothing when run, so posting it has no effect beyond being scheduled.
 */
package com.maverick.login.activity

class PopupPartyEmptyRunnable(private val activity: PopupPartyClickToJoinActivity) : Runnable {
    override fun run() {
    }
}
