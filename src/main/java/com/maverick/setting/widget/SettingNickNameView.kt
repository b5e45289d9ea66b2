/*
 * Shows the current user's nickname and, on a click that passes a 500 ms debounce, starts
 * SetNickNameActivity. The constructor inflates the layout, fills the text and then attaches the
 * listener. update() re-reads the nickname from UserManager, so callers run it after the name
 * changes. Orientation is left at the LinearLayout default.
 */
package com.maverick.setting.widget

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import com.maverick.setting.activity.SetNickNameActivity

class SettingNickNameView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context)
                .inflate(R.layout.view_setting_nick_name, this, true)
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
            // The gap is measured from the last time recorded for this view, and the view is not
            // Checkable, so a tap 300 ms after the previous accepted one is dropped.
            if (ClickTimeTracker.elapsedSinceLastClick(clickedView, uptimeMillis) > interval || clickedView is Checkable) {
                // Recording the time here, before the activity starts, is what stops a quick
                // second tap from opening it twice.
                clickedView.recordClickTime(uptimeMillis)
                if (vibrateAfter) {
                    vibrate()
                }
                context.startActivity(Intent(context, SetNickNameActivity::class.java))
            }
        }
    }

    fun update() {
        findViewById<TextView>(R.id.textSettingNickName).text = UserManager.currentUser().nickname
    }


}
