/*
 * A QA screen button that stores the typed audio scenario as DockSideConstants.SCENARIO_TYPE and
 * sends it to the engine paired with the stored AUDIO_PROFILE_TYPE, mirroring
 * ViewAudioProfileClickListener.
 */
package listeners

import android.view.View
import com.maverick.agora.AgoraRtcService
import com.maverick.lobby.R
import com.maverick.room.activity.QaActivity
import config.DockSideConstants

/**
 * Applies the typed audio scenario to the engine, together with the current audio profile.
 */
class ViewScenarioClickListener(
    feedbackBefore: Boolean,
    targetView: View,
    interval: Long,
    feedbackAfter: Boolean,
    activity: QaActivity
) : QaDebouncedClickListener(feedbackBefore, targetView, interval, feedbackAfter, activity) {

    override fun onAccepted() {
        val value = readInt(R.id.viewScenarioEt) ?: return
        DockSideConstants.SCENARIO_TYPE = value
        // The profile typed earlier is resent unchanged; with no engine nothing is applied and the
        // toast shows "result null".
        val result = AgoraRtcService.rtcEngine?.setAudioProfile(DockSideConstants.AUDIO_PROFILE_TYPE, value)
        showApplied("SCENARIO_TYPE", "$value (result $result)")
    }
}
