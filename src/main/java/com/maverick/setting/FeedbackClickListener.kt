/*
 * Opens an email app with a prefilled support message when the feedback card is tapped. After the
 * same per-view throttle used by the other settings click listeners, it builds a mailto URI from
 * string resources and the current user's handle. It then starts a chooser for that URI from the
 * fragment's activity. Any error on the way is caught.
 */
package com.maverick.setting

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import androidx.cardview.widget.CardView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.AppEnvConfig
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.kotlin_ext.logDefault
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import toast.ToastUtils

class FeedbackClickListener constructor(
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

                try {
                    val activity = fragment.activity
                    // activity?.run does nothing when the fragment is not attached to an activity.
                    activity?.run {
                        val title = AppContext.getContext().getString(R.string.feedback_email_title)
                        val body = AppContext.getContext().getStringWithArgs(
                                R.string.feedback_email_body,
                                UserManager.getCurrentUser().handle
                        )
                        // The body, which embeds the handle, is left out when the handle is null
                        // or empty, so the body parameter is then empty.
                        val uriText = "mailto:support@mail.example" +
                                "?subject=" + title + "&body=" + (if (TextUtils.isEmpty(UserManager.getCurrentUser().handle)) "" else body)
                        val uri = Uri.parse(uriText)
                        // ACTION_SENDTO with a mailto URI targets email apps, and the chooser is
                        // given an empty title.
                        val sendIntent = Intent(Intent.ACTION_SENDTO,uri)
                        startActivity(Intent.createChooser(sendIntent, ""))
                    }
                } catch (e: Throwable) {
                    if (AppEnvConfig.debugMode) {
                        ToastUtils.show(AppContext.getContext(), "send email exception")
                    }
                }

            }
        }

    }
