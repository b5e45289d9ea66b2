package com.maverick.base.thirdparty.amplitude

object FriendRouletteAmp : AmplitudeTracker() {
    /**
     * Holds only the shared tracker setup with its own log tag.
     */
    override var TAG: String = "FriendRouletteAmp"
}
