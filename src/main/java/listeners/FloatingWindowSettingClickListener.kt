package listeners

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.maverick.room.activity.QaActivity

/**
 * Opens the system screen that grants this app the draw-over-other-apps permission; the result
 * comes back to the QA screen with request code 1.
 */
class FloatingWindowSettingClickListener(
    feedbackBefore: Boolean,
    targetView: View,
    interval: Long,
    feedbackAfter: Boolean,
    activity: QaActivity
) : QaDebouncedClickListener(feedbackBefore, targetView, interval, feedbackAfter, activity) {

    override fun onAccepted() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${activity.packageName}")
        )
        activity.startActivityForResult(intent, 1)
    }
}
