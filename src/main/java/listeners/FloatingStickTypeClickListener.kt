package listeners

import android.view.View
import com.maverick.lobby.R
import com.maverick.room.activity.QaActivity
import config.DockSideConstants

/**
 * Applies the typed docking mode of the floating room window (0 none, 1 left/right, 2 top/bottom,
 * 3 all sides); other numbers are refused. Windows created afterwards use it.
 */
class FloatingStickTypeClickListener(
    feedbackBefore: Boolean,
    targetView: View,
    interval: Long,
    feedbackAfter: Boolean,
    activity: QaActivity
) : QaDebouncedClickListener(feedbackBefore, targetView, interval, feedbackAfter, activity) {

    override fun onAccepted() {
        val value = readInt(R.id.viewFloatingStickEt) ?: return
        if (value !in 0..3) {
            showApplied("DEFAULT_SNAP_MODE (0..3)", DockSideConstants.DEFAULT_SNAP_MODE)
            return
        }
        DockSideConstants.DEFAULT_SNAP_MODE = value
        showApplied("DEFAULT_SNAP_MODE", value)
    }
}
