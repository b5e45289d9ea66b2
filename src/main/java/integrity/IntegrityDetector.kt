/*
 * Runs ModelManager's integrity-detect task on params and returns true when the predicted label is
 * not "none". A shielded FensaTixHelper state short-circuits to false, and every caught Throwable
 * goes to handleCrash.
 */
package integrity

import app.fensatix.FensaTixHelper
import com.facebook.appevents.ml.ModelManager

object IntegrityDetector {
    fun detectIntegrity(params: String): Boolean {
        var result: String? = null
        // crashed in past, skip this time
        if (FensaTixHelper.isShielded(this)) {
            return false
        }
        try {
            if (!FensaTixHelper.isShielded(this)) {
                try {
                    val query = FloatArray(30) { 0f }
                    // A null prediction or a null first label becomes "none", which makes the
                    // result false.
                    result = ModelManager.predict(ModelManager.Task.MTML_INTEGRITY_DETECT, arrayOf(query), arrayOf(params))?.get(0) ?: "none"
                } catch (e: Throwable) {
                    FensaTixHelper.handleCrash(e, this)
                }
            }
            return "none" != result
        } catch (t: Throwable) {
            FensaTixHelper.handleCrash(t, this)
            return false
        }
    }

    @JvmField
    var isEnabled = false

    @JvmField
    var hasCrashed = false
}
