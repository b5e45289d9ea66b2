/*
 * Shows the current user's profile photo in a vertical layout. A click that passes a 500 ms
 * debounce opens the avatar change screen through the profile module's service, passing this head
 * view and the user's uid and photo. The constructor inflates the layout, fills the image and then
 * attaches the click listener. update() can be called again later to refresh the photo from
 * UserManager.
 */
package com.maverick.setting.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.blackOverlayDrawable
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.UserManager
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R

class SettingHeadView @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflation must come before update(), which looks up imageSettingHead in the inflated layout.
     */
    init {
        LayoutInflater.from(context)
                .inflate(R.layout.view_setting_head, this, true)
        orientation = VERTICAL
        update()
        setListener()
    }

    private fun setListener() {
        val vibrateBefore = false
        val clickedView: View = this
        val interval = 500L
        val vibrateAfter = false
        setOnClickListener { view ->
            ClickLogUtil.logClick(view, "it.toString()", "APP_CLICK_TAG")
            if (vibrateBefore) {
                vibrate()
            }
            // debounce repeated clicks; checkable views always pass
            val uptimeMillis = SystemClock.uptimeMillis()
            // This view is not Checkable, so only the time gap counts: with the last click at 1000
            // ms, a click at 1400 ms gives 400 and is dropped, while one at 1600 ms gives 600 and
            // passes.
            if (ClickTimeTracker.elapsedSinceLastClick(clickedView, uptimeMillis) > interval || clickedView is Checkable) {
                clickedView.recordClickTime(uptimeMillis)
                if (vibrateAfter) {
                    vibrate()
                }
                ProfileModule.getService().launchAvatarChangeAct(context, findViewById<MovingHeadView>(R.id.imageSettingHead), UserManager.currentUser().uid, UserManager.currentUser().userProfilePhoto)
            }
        }
    }

    fun update() {
        val headView = findViewById<MovingHeadView>(R.id.imageSettingHead)
        headView.setImage(UserManager.currentUser().userProfilePhoto, blackOverlayDrawable())

    }
}
