package com.maverick.base.thirdparty.amplitude

import org.json.JSONObject

/** Event properties from name/value pairs (see [AmplitudeTracker.buildJson]). */
fun buildEventProperties(vararg pairs: Pair<String, Any?>): JSONObject = AmplitudeTracker.buildJson(*pairs)

/** Sends one analytics event. */
fun eventReport(amplitudeEventName: String, eventProperty: JSONObject? = null) =
    AmplitudeTracker.logEvent(amplitudeEventName, eventProperty)

/** Sends one analytics event without properties. */
fun trackEvent(eventName: String) = AmplitudeTracker.logEvent(eventName)
