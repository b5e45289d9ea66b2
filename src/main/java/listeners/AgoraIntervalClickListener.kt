/*
 * A QA screen button that reads a whole number from agoraIntervalEt, stores it as
 * DockSideConstants.AGORA_QUALITY_INTERVAL and restarts the engine's volume indication with it;
 * debounce, parsing and the toasts come from QaDebouncedClickListener.
 */
package listeners

import android.view.View
import com.maverick.agora.AgoraRtcService
import com.maverick.lobby.R
import com.maverick.room.activity.QaActivity
import config.DockSideConstants

/**
 * Applies the typed speaker-volume callback interval (ms) and restarts the engine's volume
 * indication with it.
 */
class AgoraIntervalClickListener(
    feedbackBefore: Boolean,
    targetView: View,
    interval: Long,
    feedbackAfter: Boolean,
    activity: QaActivity
) : QaDebouncedClickListener(feedbackBefore, targetView, interval, feedbackAfter, activity) {

    override fun onAccepted() {
        // readInt has already shown a toast when the text is not a number, so nothing is stored.
        val value = readInt(R.id.agoraIntervalEt) ?: return
        DockSideConstants.AGORA_QUALITY_INTERVAL = value
        // With no engine (rtcEngine null) the restart is skipped, but the new value stays stored.
        AgoraRtcService.rtcEngine?.enableAudioVolumeIndication(value, 3, true)
        showApplied("AGORA_QUALITY_INTERVAL", value)
    }
}
