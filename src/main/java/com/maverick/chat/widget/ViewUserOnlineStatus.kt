/*
 * Inflates the online-status bar layout into this ConstraintLayout when the view is built, gives
 * the inner viewOnlineNotInRoom container a ripple background, and logs the init only when
 * AppConfig.debugEnabled is set.
 */
package com.maverick.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.base.util.LogUtil
import com.maverick.base.util.RippleUtil
import com.maverick.base.AppConfig
import com.maverick.lobby.R

class ViewUserOnlineStatus @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private val TAG = "ViewUserOnlineStatus"

    init {
        // attachToRoot is true, so the inflated views become children of this view; the
        // findViewById call below needs this step to run first.
        LayoutInflater.from(context).inflate(R.layout.user_not_in_room_online_status_bar, this, true)
        setupView()
        RippleUtil.applyRippleBackground(findViewById<ConstraintLayout>(R.id.viewOnlineNotInRoom), 0f)
        if (AppConfig.debugEnabled)
            LogUtil.info(TAG, "ChatRoom UI init  come in")
    }

    private fun setupView() {

    }
}
