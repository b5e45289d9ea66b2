/*
 * A QA screen button that stores the typed audio profile as DockSideConstants.AUDIO_PROFILE_TYPE
 * and sends it to the engine paired with the stored SCENARIO_TYPE; ViewScenarioClickListener sends
 * the same pair from the other side.
 */
package listeners

import android.view.View
import com.maverick.agora.AgoraRtcService
import com.maverick.lobby.R
import com.maverick.room.activity.QaActivity
import config.DockSideConstants

/**
 * Applies the typed audio profile to the engine, together with the current audio scenario.
 */
class ViewAudioProfileClickListener(
    feedbackBefore: Boolean,
    targetView: View,
    interval: Long,
    feedbackAfter: Boolean,
    activity: QaActivity
) : QaDebouncedClickListener(feedbackBefore, targetView, interval, feedbackAfter, activity) {

    override fun onAccepted() {
        val value = readInt(R.id.viewAudioProfileEt) ?: return
        DockSideConstants.AUDIO_PROFILE_TYPE = value
        // Both values go in one call, so the scenario chosen earlier is kept; with no engine,
        // result is null and the toast shows "result null".
        val result = AgoraRtcService.rtcEngine?.setAudioProfile(value, DockSideConstants.SCENARIO_TYPE)
        showApplied("AUDIO_PROFILE_TYPE", "$value (result $result)")
    }
}
