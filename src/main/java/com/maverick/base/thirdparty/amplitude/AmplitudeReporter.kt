package com.maverick.base.thirdparty.amplitude

/** Log tag of the analytics report lines. */
object AmplitudeReporter {
    const val TAG = "AmplitudeReporter"
}
