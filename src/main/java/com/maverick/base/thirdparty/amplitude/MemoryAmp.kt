/*
 * Declares only a log tag on top of AmplitudeTracker.
 */
package com.maverick.base.thirdparty.amplitude

object MemoryAmp : AmplitudeTracker() {
    var TAG: String = "MemoryAmp"
}
