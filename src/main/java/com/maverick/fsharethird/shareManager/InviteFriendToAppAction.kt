/*
 * Starts an app invite for one contact by requesting a referral link and handing the result to a
 * callback.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity

class InviteFriendToAppAction(
    private val phoneNumber: String,
    private val activity: Activity,
    private val amplitudeVenue: String,
    private val inviteWho: String
) :
    Runnable {
    override fun run() {
        // Request referral link
        HomeShareManager.fetchInviteLink(InviteLinkShareCallback(phoneNumber, activity, amplitudeVenue, inviteWho), phoneNumber)
    }
}
