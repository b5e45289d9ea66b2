package com.maverick.base.thirdparty.amplitude

import com.amplitude.api.Amplitude
import com.maverick.base.util.LogUtil
import org.json.JSONObject

/**
 * Base of the analytics reporters (the `*Amp` objects). Events and user properties go to the
 * default Amplitude client; before the client is initialised Amplitude drops them itself. Every
 * report is also written to the debug log.
 *
 * The helpers live in the companion, so they are called as `AmplitudeTracker.logEvent(...)` from
 * anywhere and unqualified from the reporter subclasses.
 */
open class AmplitudeTracker {

    companion object {
        const val TAG = "AmplitudeTracker"

        /** The room summary's "who took a screenshot" unlock was started. */
        @JvmStatic
        fun unlockWhoTookScreenshotStartReport() {
            logEvent("UnlockWhoTookScreenshot_Start")
        }

        /** The Instagram tutorial shown before sharing memories was finished. */
        @JvmStatic
        fun shareMemoriesInstagramTutorialFinishReport() {
            logEvent("ShareMemories_InstagramTutorial_Finish")
        }

        /** Sends one event, with optional properties. */
        @JvmStatic
        @JvmOverloads
        fun logEvent(eventName: String, eventProperties: JSONObject? = null) {
            LogUtil.info(TAG, "logEvent()---  $eventName ${eventProperties ?: ""}")
            if (eventProperties == null) {
                Amplitude.getInstance().logEvent(eventName)
            } else {
                Amplitude.getInstance().logEvent(eventName, eventProperties)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun track(eventName: String, eventProperties: JSONObject? = null) = logEvent(eventName, eventProperties)

        /** A single value reported under a name is a user property, not an event. */
        @JvmStatic
        fun track(propertyName: String, value: String) = setUserProperty(propertyName, value)

        @JvmStatic
        @JvmOverloads
        fun trackEvent(eventName: String, eventProperties: JSONObject? = null) = logEvent(eventName, eventProperties)

        @JvmStatic
        fun trackEventWithProperties(eventName: String, eventProperties: JSONObject) =
            logEvent(eventName, eventProperties)

        @JvmStatic
        @JvmOverloads
        fun report(eventName: String, eventProperties: JSONObject? = null) = logEvent(eventName, eventProperties)

        /** Counters are kept on the user, e.g. how many catch-up calls are enabled. */
        @JvmStatic
        fun trackNumber(propertyName: String, value: Number) = setUserProperty(propertyName, value)

        @JvmStatic
        fun setUserProperty(propertyName: String, value: Any?) {
            LogUtil.info(TAG, "setUserProperty()---  $propertyName = $value")
            val properties = JSONObject().put(propertyName, value ?: JSONObject.NULL)
            Amplitude.getInstance().setUserProperties(properties)
        }

        @JvmStatic
        fun setProperty(propertyName: String, value: Any?) = setUserProperty(propertyName, value)

        /** Builds event properties from name/value pairs; a null value is sent as JSON null. */
        @JvmStatic
        fun buildJson(vararg pairs: Pair<String, Any?>): JSONObject {
            val json = JSONObject()
            pairs.forEach { (key, value) -> json.put(key, value ?: JSONObject.NULL) }
            return json
        }

        @JvmStatic
        fun buildProperties(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)

        @JvmStatic
        fun buildParams(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)

        @JvmStatic
        fun buildEventProperties(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)

        @JvmStatic
        fun createProperties(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)

        @JvmStatic
        fun properties(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)

        @JvmStatic
        fun propertiesOf(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)

        @JvmStatic
        fun paramsOf(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)

        @JvmStatic
        fun jsonObjectOf(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)

        @JvmStatic
        fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)

        @JvmStatic
        fun toJsonObject(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)

        @JvmStatic
        fun toJson(vararg pairs: Pair<String, Any?>): JSONObject = buildJson(*pairs)
    }
}
