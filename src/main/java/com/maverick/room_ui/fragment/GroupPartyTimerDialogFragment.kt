/*
 * Shows a small dialog with a live countdown driven by the room's event flow, plus a fixed title
 * and description and a card that closes it. onCreateDialog starts collecting the flow, inflates
 * the layout into customView and builds a transparent, unpadded AlertDialog, and onStart fills in
 * the static texts. Both the collector and onStart write into customView, so they rely on
 * onCreateDialog having inflated it first.
 */
package com.maverick.room_ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.RxFragment
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomManagerDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class GroupPartyTimerDialogFragment : RxFragment() {
    private val roomManagerDelegate = RoomManagerDelegate()
    private val roomManager by roomManagerDelegate

    companion object {
        val TAG by lazy { this::class.java.canonicalName }
    }

    private lateinit var customView: View
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // launchWhenStarted holds the collector until the lifecycle reaches STARTED, and by then
        // customView below has been assigned. If roomManager, its view manager or the flow is
        // null, nothing is collected.
        lifecycleScope.launchWhenStarted {
            roomManager?.roomViewManager?.eventFlow
                ?.flowOn(Dispatchers.Main)
                ?.collect {
                    // timeLeft is split into whole minutes and leftover seconds. For example, 125
                    // gives 2 and 5 and is shown as "02 : 05".
                    val m = it.timeLeft / 60
                    val s = it.timeLeft % 60
                    customView.findViewById<TextView>(R.id.textTimer)
                        .text = String.format("%02d : %02d", m, s)
                }
        }
        val builder = AlertDialog.Builder(requireActivity())
        customView = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_group_party_timer, null)
        customView.findViewById<CardView>(R.id.cardGotIt)
            ?.setOnClickListener(object : DebouncingOnClickListener() {
                override fun doClick(v: View?) {
                    dismiss()
                }
            })
        val alertDialog = builder.setView(customView).create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.window?.decorView?.setPadding(0, 0, 0, 0)
        alertDialog.setCanceledOnTouchOutside(true)
        return alertDialog
    }

    override fun onStart() {
        super.onStart()
        customView.findViewById<TextView>(R.id.textTitle)
            .text = context?.getString(R.string.room_popup_party_1min_prompt)
        customView.findViewById<TextView>(R.id.textDesc)
            .text = context?.getString(R.string.room_popup_party_1min_desc_text) ?: ""
    }
}
