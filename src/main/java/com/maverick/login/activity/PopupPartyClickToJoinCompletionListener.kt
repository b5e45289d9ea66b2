/*
 * Logs when the MediaPlayer of the click-to-join activity reaches the end of its playback, using
 * that activity's tag.
 */
package com.maverick.login.activity

import android.media.MediaPlayer
import com.maverick.base.util.LogUtil

class PopupPartyClickToJoinCompletionListener(
        val activity: PopupPartyClickToJoinActivity
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        LogUtil.info(activity.getTag2(), "onCompletion: ")
    }
}
