/*
 * Toggles the Instagram connection from the settings screen. After the shared per-view throttle, a
 * connected user sees a bottom sheet whose callback asks the fragment's Instagram view model to
 * disconnect. On success it clears the local flag, refreshes the fragment's Instagram view and
 * broadcasts the change on RxBus. A user who is not connected is sent to InstagramLoadActivity
 * instead.
 */
package com.maverick.setting

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logDefault
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.common.profile.LogoutOptionClickListener
import com.maverick.lobby.R
import com.maverick.setting.activity.InstagramLoadActivity
import toast.ToastUtils
import events.InstagramConnectEvent

class InstagramClickListener constructor(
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
                val cardView =  view as LinearLayout

               // The branch depends only on the flag cached on the current user, not on a fresh
               // check.
               if (UserManager.getCurrentUser().isInstagramConnected) {
                   // Built here but run only if LogoutOptionClickListener invokes it; nothing is
                   // disconnected when the sheet merely opens.
                   val disconnectConfirmCallback: () -> Unit = {
                       fragment.observe(fragment.instagramPhotoViewModel.disconnect()) {
                           // The observed Boolean decides the outcome: false shows the failure
                           // toast and leaves the connected flag set.
                           if (it) {
                               UserManager.getCurrentUser().isInstagramConnected = false
                               fragment.updateInstagramView()
                               // Posted after the local flag is cleared, so RxBus subscribers that
                               // read the user see the disconnected state.
                               RxBus.instance.post(InstagramConnectEvent(false))
                               ToastUtils.show(fragment.context, fragment.getString(R.string.toast_insta_disconnected))
                           } else {
                               ToastUtils.show(fragment.context, fragment.getString(R.string.toast_insta_disconnect_fail))
                           }
                       }
                   }
                   // context!! throws if the fragment has been detached by the time of the tap.
                   BottomSheetDialog(fragment.context!!).apply {
                       setContentView(R.layout.dialog_ig_disconnect)
                       // Clearing the Material bottom sheet container's background lets the dialog
                       // layout's own background show.
                       findViewById<ViewGroup>(R.id.design_bottom_sheet)?.apply {
                           setBackgroundResource(android.R.color.transparent)
                       }
                       // One listener instance, holding both the callback and the dialog, serves
                       // both the logout and cancel views.
                       val logoutOptionClickListener = LogoutOptionClickListener(disconnectConfirmCallback, this@apply)
                       findViewById<View>(R.id.logoutTv)!!.setOnClickListener(logoutOptionClickListener)
                       findViewById<View>(R.id.cancel_tv)!!.setOnClickListener(logoutOptionClickListener)
                       show()
                   }
                } else {
                   val activity = fragment.requireActivity()
                   activity.startActivity(Intent(activity, InstagramLoadActivity::class.java))
               }
            }
        }

    }
