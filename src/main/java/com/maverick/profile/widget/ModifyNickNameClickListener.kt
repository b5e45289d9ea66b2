/*
 * Click handler for the nickname on a profile. After logging and optional haptics, it accepts a
 * click only if intervalMillis has passed since the time stored on target, or if target is
 * Checkable. Only then does it check whether the profile is the signed-in user's.
 */
package com.maverick.profile.widget

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performHapticFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.util.UserManager
import com.maverick.profile.activity.lobby.ModifyNickNameActivity
import databinding.ProfileBinding

/**
 * Debounced nickname button. On your own profile it opens the nickname editor seeded with the
 * nickname on screen; on anyone else's it does nothing.
 */
class ModifyNickNameClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val userId: String,
    val profileInfoView: ProfileInfoView,
    val binding: ProfileBinding
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                if (hapticBefore) {
                    performHapticFeedback()
                }
                // uptimeMillis is not affected by changes to the wall clock, so the interval is
                // measured on a clock that never goes back.
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    // The time is recorded first, so a fast second tap is dropped even if starting
                    // the editor is slow.
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    // For any userId other than the signed-in user, an accepted click only stores
                    // the time and may vibrate.
                    if (UserManager.isMe(userId)) {
                        profileInfoView.toModify()
                        // The nickname is taken from textViewName as displayed and trimmed at both
                        // ends only, so "  Ann Lee " is sent as "Ann Lee", under the literal key
                        // "nickName".
                        profileInfoView.context.startActivity(
                            Intent(profileInfoView.context, ModifyNickNameActivity::class.java)
                                .putExtra("nickName", binding.textViewName.text.toString().trim())
                        )
                    }
                }
            }
}
