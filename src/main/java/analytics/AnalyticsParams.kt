package analytics

import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import org.json.JSONObject

/** Event properties for AnalyticsLogger, built from name/value pairs. */
object AnalyticsParams {

    @JvmStatic
    fun of(vararg pairs: Pair<String, Any?>): JSONObject = AmplitudeTracker.buildJson(*pairs)
}
