/*
 * Shows a dialog asking the user to turn on notifications, limited to one showing per user per
 * interval. showIfNeeded reads the next allowed time from preferences, under a key built from the
 * current user's uid. It shows the fragment only when that time has passed and no fragment with
 * the same tag is found. It then moves the stored time forward by TimeConstants.REMIND_INTERVAL.
 * onCreateDialog inflates the layout and connects its two cards to click listeners that are given
 * this fragment.
 */
package com.maverick.common.pnotification.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import com.maverick.lobby.R
import dc.CancelClickListener
import dc.TurnOnNotificationClickListener
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.UserManager
import m7.TimeConstants
import o7.BaseDialogFragment

class TurnOnNotificationFragment : BaseDialogFragment() {

    var contentView: View? = null

    companion object {
        private val TAG by lazy {
            Companion::class.java.canonicalName
        }

        /**
         * Returns true only when this call showed the dialog, and only in that case is the stored
         * time rewritten.
         */
        fun showIfNeeded(activity: FragmentActivity): Boolean {
            val nextTimeToTurn = PreferenceUtils.getLong(
                "key_next_time_to_show_notification_turn_on_${UserManager.getCurrentUser().uid}"
            )
            if (System.currentTimeMillis() >= nextTimeToTurn) {
                // Stops a second copy from being added while one with this tag is attached. In
                // that case the reminder time is left unchanged.
                if (activity.supportFragmentManager.findFragmentByTag(TAG) == null) {
                    TurnOnNotificationFragment()
                        .show(activity.supportFragmentManager, TAG)
                    val nextTime = System.currentTimeMillis() + TimeConstants.REMIND_INTERVAL
                    PreferenceUtils.putLong(
                        "key_next_time_to_show_notification_turn_on_${UserManager.getCurrentUser().uid}",
                        nextTime
                    )
                    return true
                }
            }
            return false
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity!!
        val builder = AlertDialog.Builder(activity)

        val contentView = LayoutInflater
            .from(activity)
            .inflate(R.layout.fragment_turn_on_notification, null)
        val turnOnCardView = contentView.findViewById<CardView>(R.id.cardTurnOn)
        turnOnCardView?.let {
            it.setOnClickListener(TurnOnNotificationClickListener(false, it, 500L, false, this))
        }
        val cancelCardView = contentView.findViewById<CardView>(R.id.cardCancel)
        cancelCardView?.let {
            it.setOnClickListener(CancelClickListener(false, it, 500L, false, this))
        }
        // Saved to the field so the inflated view can still be reached after the dialog is built.
        // Until this line, the local variable of the same name hides the field.
        this.contentView = contentView
        val dialog = builder
            .setView(contentView)
            .create()

        dialog.window?.apply {
            // A transparent background and zero decor padding leave the inflated cards, rather
            // than the default dialog frame, to form the visible edges.
            setBackgroundDrawable(ColorDrawable(0))
            decorView.setPadding(0, 0, 0, 0)
        }

        // Tapping outside the dialog dismisses it without going through either card's listener.
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }
}
