/*
 * Fetches an invite link for one phone number, and HomeSharePhoneListener then caches it and opens
 * the SMS invite.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity

class HomeSharePhoneRunnable(
    val phoneNumber: String,
    val amplitudeVenue: String,
    val activity: Activity,
) : Runnable {
    override fun run() {
        HomeShareManager.fetchInviteLink(HomeSharePhoneListener(phoneNumber, amplitudeVenue, activity), phoneNumber)
    }
}
