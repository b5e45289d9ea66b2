package listeners

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.room.activity.QaActivity
import toast.ToastHelper

/**
 * Click listener of a QA screen button: taps within interval ms of the last accepted one are
 * dropped (Checkable views always pass), the two flags add a vibration before and after the check.
 */
abstract class QaDebouncedClickListener(
    private val feedbackBefore: Boolean,
    private val targetView: View,
    private val interval: Long,
    private val feedbackAfter: Boolean,
    protected val activity: QaActivity
) : View.OnClickListener {

    override fun onClick(view: View) {
        ClickLogUtil.log(view, "it.toString()", "APP_CLICK_TAG")
        if (feedbackBefore) {
            clickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > interval || targetView is Checkable) {
            targetView.trackClick(now)
            if (feedbackAfter) {
                clickFeedback()
            }
            onAccepted()
        }
    }

    abstract fun onAccepted()

    /**
     * The whole number typed into the field, or null (with a toast) when it is not one.
     */
    protected fun readInt(fieldId: Int): Int? {
        val value = activity.findViewById<EditText>(fieldId).text.toString().trim().toIntOrNull()
        if (value == null) {
            ToastHelper.show(activity, "请输入数字")
        }
        return value
    }

    protected fun showApplied(name: String, value: Any) {
        ToastHelper.show(activity, "$name = $value")
    }
}
