package listeners

import android.view.View
import com.maverick.lobby.R
import com.maverick.room.activity.QaActivity
import config.DockSideConstants

/**
 * Applies the typed duration (ms) of the floating window's slide to the side it docks to;
 * values below 1 are refused.
 */
class FloatingIntervalClickListener(
    feedbackBefore: Boolean,
    targetView: View,
    interval: Long,
    feedbackAfter: Boolean,
    activity: QaActivity
) : QaDebouncedClickListener(feedbackBefore, targetView, interval, feedbackAfter, activity) {

    override fun onAccepted() {
        val value = readInt(R.id.viewFloatingClickIntervalEt) ?: return
        if (value < 1) {
            showApplied("SNAP_DURATION (>= 1)", DockSideConstants.SNAP_DURATION)
            return
        }
        DockSideConstants.SNAP_DURATION = value
        showApplied("SNAP_DURATION", value)
    }
}
