/*
 * Click handler for the poke button on a profile. It logs each click and can vibrate before and
 * after the debounce check. An accepted click, meaning one more than intervalMillis after the time
 * stored on target or any click on a Checkable target, posts a PokeEvent and then animates the
 * avatar.
 */
package com.maverick.profile.widget

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.PokeEvent
import com.maverick.base.kotlin_ext.animateEnter
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.thirdparty.RxBus
import databinding.ProfileBinding

/**
 * Debounced poke button. Sends a poke to the profile's user through the event bus, then bounces
 * the avatar.
 */
class PokeClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val profileInfoView: ProfileInfoView,
    val userId: String,
    val binding: ProfileBinding
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                if (hapticBefore) {
                    performHapticFeedback()
                }
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    // The time is stored before the event is posted, so taps that follow quickly
                    // cannot send duplicate pokes.
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    // Nothing waits for subscribers to respond, so the avatar bounce that follows
                    // runs whether or not the poke is handled. "profile" is passed as the event's
                    // second argument.
                    RxBus.getInstance().subject.onNext(PokeEvent(userId, "profile"))
                    binding.imageProfileAvatar.animateEnter()
                }
            }
}
