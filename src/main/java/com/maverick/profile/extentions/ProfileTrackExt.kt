package com.maverick.profile.extentions

import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.profile.fragment.UserProfileFragment

/**
 * Sends the named analytics event; an empty name sends nothing.
 */
fun trackProfileEvent(eventName: String) {
    if (eventName.isNotEmpty()) {
        AmplitudeTracker.track(eventName)
    }
}

/**
 * Sends the named profile-view event for this page; an empty name sends nothing.
 */
fun UserProfileFragment.trackProfileView(eventName: String) {
    trackProfileEvent(eventName)
}
