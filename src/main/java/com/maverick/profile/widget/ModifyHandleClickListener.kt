/*
 * Click handler for the handle on a profile. After logging and optional haptics, it accepts a
 * click only if intervalMillis has passed since the time stored on target, or if target is
 * Checkable. Only then does the ownership check run.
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
import com.maverick.profile.activity.lobby.ModifyHandleActivity
import databinding.ProfileBinding

/**
 * Debounced handle button. On your own profile it opens the handle editor seeded with the handle
 * on screen, every "@" removed; on anyone else's it does nothing.
 */
class ModifyHandleClickListener(
    val hapticBefore: Boolean,
    val target: View,
    val intervalMillis: Long,
    val hapticAfter: Boolean,
    val binding: ProfileBinding,
    val userId: String,
    val profileInfoView: ProfileInfoView
) : View.OnClickListener {
     override fun onClick(v: View?) {
         ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
                if (hapticBefore) {
                    performHapticFeedback()
                }
                // uptimeMillis does not jump when the wall clock changes, so the measured interval
                // never goes backwards.
                val uptimeMillis = SystemClock.uptimeMillis()
                // Ignore repeated clicks within intervalMillis; checkable views always pass
                if (ClickTimeTracker.elapsedSinceLastClick(target, uptimeMillis) > intervalMillis || target is Checkable) {
                    // The time is stored before any work is done, so a second tap that arrives
                    // while the editor is opening already falls inside the window.
                    target.setLastClickTime(uptimeMillis)
                    if (hapticAfter) {
                        performHapticFeedback()
                    }
                    // userId is the user whose profile is shown. On another user's profile, an
                    // accepted click only updates the time and may vibrate.
                    if (UserManager.isMe(userId)) {
                        // toModify is called before the activity starts.
                        profileInfoView.toModify()
                        // The handle is taken from the displayed text of textViewUserName, not
                        // from user data. "@abc" becomes "abc", and an "@" inside the text is
                        // removed too, so "a@b" becomes "ab". It is sent under the literal key
                        // "handle".
                        profileInfoView.context.startActivity(
                            Intent(profileInfoView.context, ModifyHandleActivity::class.java)
                                .putExtra("handle", binding.textViewUserName.text.toString().replace("@", ""))
                        )
                    }
                }
            }
}
