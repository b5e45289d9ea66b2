/*
 * Remembers each object passed to handleCrash while enabled is true, so callers can ask isShielded
 * and skip it later. The set holds objects weakly, so an entry disappears once nothing else
 * references that object.
 */
package app.fensatix

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object FensaTixHelper {

    private val crashedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    @JvmField
    var enabled = false

    @JvmStatic
    fun handleCrash(e: Throwable?, o: Any) {
        if (!enabled) return
        crashedObjects.add(o)
        // The throwable is analyzed and saved as CrashShield data only when Facebook automatic
        // event logging is on and a throwable was given. The object is recorded either way.
        if (FacebookSdk.getAutoLogAppEventsEnabled() && e != null) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
    }

    @JvmStatic
    fun isShielded(o: Any): Boolean {
        return crashedObjects.contains(o)
    }
}
