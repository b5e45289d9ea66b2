/*
 * Animator listener that runs caller hooks when the animation starts and ends, and on end also
 * sets the playback volume from a percent.
 */
package com.maverick.soundcloud.manager

import android.animation.Animator

import com.maverick.base.widget.listener.SimpleAnimatorListener

class FadeAnimatorListener(val onStart: () -> Unit, val onEnd: () -> Unit, val percent: Int) :
    SimpleAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        this.onEnd();
        // The percent becomes a fraction, so 50 sets the volume to 0.5; this runs after onEnd.
        SoundCloudPlaybackManager.setVolume(percent / 100f)
    }

    override fun onAnimationStart(animation: Animator) {
        this.onStart();
    }
}
