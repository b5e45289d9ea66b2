package listeners

import android.view.View
import com.maverick.lobby.R
import com.maverick.room.activity.QaActivity
import config.DockSideConstants

/**
 * Applies the typed volume level below which a seat counts as not speaking.
 */
class AgoraVolumeClickListener(
    feedbackBefore: Boolean,
    targetView: View,
    interval: Long,
    feedbackAfter: Boolean,
    activity: QaActivity
) : QaDebouncedClickListener(feedbackBefore, targetView, interval, feedbackAfter, activity) {

    override fun onAccepted() {
        val value = readInt(R.id.agoraVolumeEt) ?: return
        DockSideConstants.AGORA_NO_SPEAKING_VOLUME = value
        showApplied("AGORA_NO_SPEAKING_VOLUME", value)
    }
}
