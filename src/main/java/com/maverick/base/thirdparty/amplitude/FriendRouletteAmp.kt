/*
 * Declares only a log tag on top of AmplitudeTracker.
 */
package com.maverick.base.thirdparty.amplitude

object FriendRouletteAmp : AmplitudeTracker() {
    var TAG: String = "FriendRouletteAmp"
}
