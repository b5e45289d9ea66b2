/*
 * Handles taps on the Facebook connect card in the settings screen by forwarding them to the
 * fragment's Facebook LoginButton. Two guards run in turn: first a per-view throttle through
 * ClickTimeTracker on uptime, then a fragment-wide interval check on the fragment's wall-clock
 * lastClickTime.
 */
package com.maverick.setting

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import com.facebook.login.widget.LoginButton
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDefault
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R

class FacebookLoginClickListener constructor(
            private val trackClicks: Boolean,
            private val view: View,
            private val throttleMillis: Long,
            private val trackThrottled: Boolean,
            private val fragment: SettingFragment
    ) : View.OnClickListener {
        override fun onClick(it: View) {
           ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")

           if (trackClicks) {
               logDefault()
           }
           val clickTime = SystemClock.uptimeMillis()
           val lastClickTime = ClickTimeTracker.getLastClickTime(view, clickTime)
           // Ignore repeated clicks inside the throttle window, except on checkable views
           if (lastClickTime > throttleMillis || view is Checkable) {
               view.markClicked(clickTime)

               if (trackThrottled) {
                   logDefault()
               }
               val cardView =  view as CardView

               // StringUtils.isTimeout compares the fragment's stored time with clickInterval, and
               // a tap that is not timed out is logged and dropped.
               if (!StringUtils.isTimeout(fragment.lastClickTime, fragment.clickInterval)) {
                   LogUtil.info(fragment.tagName, "connectFb()   return")
                   return
               }
               // Stamped before performClick, so a second tap within clickInterval is rejected by
               // the check above.
               fragment.lastClickTime = System.currentTimeMillis()
               LogUtil.info(fragment.tagName, "connectFb()   fbLoginButton.performClick")
               // The !! throws if the fragment has no view or its layout lacks fbLoginButton.
               fragment.view?.findViewById<LoginButton>(R.id.fbLoginButton)!!.performClick()

           }
       }

    }
