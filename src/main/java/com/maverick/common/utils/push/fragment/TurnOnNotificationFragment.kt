/*
 * Shows a dialog that asks the user to turn on notifications, at most once per waiting interval
 * for each user. showIfDue reads the next allowed time from AppPrefs, shows the fragment if that
 * time has passed and none is already attached, then pushes the next time forward. The dialog's
 * "turn on" card opens the notification settings, and its cancel card dismisses the dialog.
 */
package com.maverick.common.utils.push.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import com.maverick.base.BaseConstants
import com.maverick.base.component.RxFragment
import com.maverick.base.kotlin_ext.setOnClick
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.NotifSettingsOpener
import com.maverick.lobby.R

class TurnOnNotificationFragment : RxFragment() {
    private var contentView: View? = null

    companion object {
        private val TAG = lazy { this::class.java.canonicalName }

        // Shows the dialog once the per-user waiting time has passed and schedules the next time.
        fun showIfDue(activity: FragmentActivity): Boolean {
            // The uid is part of the key, so each user who signs in on the device has their own
            // schedule.
            val key = "key_next_time_to_show_notification_turn_on_${AppPrefs.uid}"
            val nextTime = AppPrefs.getLong(key)
            // Example: if the stored time is 1000 and now is 1500, the dialog is shown and the
            // stored time becomes 1500 plus the interval. The tag lookup stops a second copy from
            // stacking while one is still attached.
            if (System.currentTimeMillis() >= nextTime
                && activity.supportFragmentManager?.findFragmentByTag(TAG.value) == null
            ) {
                TurnOnNotificationFragment().apply { show(activity.supportFragmentManager, TAG.value) }
                // The next time is written only when the dialog is shown, so a refused call leaves
                // the schedule unchanged.
                AppPrefs.putLong(key, System.currentTimeMillis() + BaseConstants.TURN_ON_NOTIFICATION_INTERVAL)
                return true
            }
            return false
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(requireActivity())
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_turn_on_notification, null)
        view.findViewById<CardView>(R.id.cardTurnOn)?.apply {
            // This does not dismiss the dialog, so it stays open after the settings screen is
            // launched.
            setOnClick {
                NotifSettingsOpener.open(activity)
            }
        }
        view.findViewById<CardView>(R.id.cardCancel)?.apply {
            setOnClick {
                dismissAllowingStateLoss()
            }
        }
        contentView = view
        val alertDialog = dialog.setView(view).create()
        // A transparent background and zero padding leave the inflated layout to draw the whole
        // visible dialog.
        alertDialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
        }
        alertDialog.setCanceledOnTouchOutside(true)
        return alertDialog
    }
}
