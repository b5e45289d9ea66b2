/*
 * A singleton AmplitudeTracker that adds no events of its own.
 */
package com.maverick.base.thirdparty.amplitude

object EmptyAmp : AmplitudeTracker() {

}
