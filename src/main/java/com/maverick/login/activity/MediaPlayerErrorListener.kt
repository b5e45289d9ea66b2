/*
 * Logs MediaPlayer errors under the activity's tag and returns true, which marks the error
 * handled, so the player's OnCompletionListener is not called.
 */
package com.maverick.login.activity

import android.media.MediaPlayer
import com.maverick.base.util.LogUtil

class MediaPlayerErrorListener(private val activity: PopupPartyClickToJoinActivity) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        LogUtil.info(activity.getTag2(), "onError: ")
        return true
    }
}
