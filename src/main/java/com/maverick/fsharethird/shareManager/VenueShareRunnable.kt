/*
 * Fetches an invite link via HomeShareManager.fetchInviteCacheLink and hands the venue and
 * activity to HomeInviteSmsShareCallback.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity

class VenueShareRunnable(
    val amplitudeVenue: String,
    val activity: Activity,
) : Runnable {
    override fun run() {
        HomeShareManager.fetchInviteCacheLink(HomeInviteSmsShareCallback(amplitudeVenue, activity))
    }
}
