package com.maverick.base.player

import android.media.AudioManager
import com.maverick.base.util.LogUtil

/**
 * Audio focus of the live room: the room screen requests focus with [focusChangeListener]; the
 * listener keeps [focusState] (the last AudioManager.AUDIOFOCUS_* change) and logs each change.
 * The room's audio engine keeps running whatever the focus, so nothing is paused here.
 */
object AudioFocusTool {

    @Volatile
    var focusState: Int = AudioManager.AUDIOFOCUS_GAIN
        private set

    val focusChangeListener = AudioManager.OnAudioFocusChangeListener { change ->
        focusState = change
        LogUtil.debugWithTag("AudioFocusTool", "audio focus changed: $change")
    }
}
