package analytics

import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.util.LogUtil
import org.json.JSONObject

/*
 * Product analytics reached through the class name: every event goes to Amplitude through
 * AmplitudeTracker, and the names below are the different ways callers send one.
 */
object AnalyticsLogger {

    private const val TAG = "AnalyticsLogger"

    /** Sends one event, with optional properties. */
    @JvmStatic
    @JvmOverloads
    fun logEvent(eventName: String, properties: JSONObject? = null) =
        AmplitudeTracker.logEvent(eventName, properties)

    /** Records a setting the user chose (for example a privacy value) as a user property. */
    @JvmStatic
    fun logEvent(propertyName: String, value: String) =
        AmplitudeTracker.setUserProperty(propertyName, value)

    /** The same setting written to the debug log only. */
    @JvmStatic
    fun logDebug(propertyName: String, value: String) =
        LogUtil.debugWithTag(TAG, "$propertyName = $value")

    @JvmStatic
    fun logEventWithParams(eventName: String, properties: JSONObject) = logEvent(eventName, properties)

    @JvmStatic
    fun log(eventName: String) = logEvent(eventName)

    @JvmStatic
    fun e(eventName: String) = logEvent(eventName)

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventName: String, properties: JSONObject? = null) = logEvent(eventName, properties)

    @JvmStatic
    fun track(eventName: String, properties: JSONObject) = logEvent(eventName, properties)

    /**
     * Sends the event and returns the log line made of logParts (for the caller's own log).
     */
    @JvmStatic
    fun report(eventName: String, properties: JSONObject? = null, vararg logParts: Any?): String {
        logEvent(eventName, properties)
        return logParts.joinToString("") { it.toString() }
    }

    /** Event properties from name/value pairs. */
    @JvmStatic
    fun params(vararg pairs: Pair<String, Any?>): JSONObject = AmplitudeTracker.buildJson(*pairs)

    @JvmStatic
    fun paramsOf(vararg pairs: Pair<String, Any?>): JSONObject = AmplitudeTracker.buildJson(*pairs)

    @JvmStatic
    fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject = AmplitudeTracker.buildJson(*pairs)
}
