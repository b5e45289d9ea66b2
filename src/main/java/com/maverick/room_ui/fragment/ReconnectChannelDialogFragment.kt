/*
 * Shows a reconnecting dialog that closes itself when a heartbeat event arrives whose count is
 * zero or a multiple of 15000, or when the user taps the OK card. The heartbeat subscription is
 * made inside onCreateDialog and bound to the fragment's lifecycle subject until DESTROY, so it
 * stops delivering once the fragment is destroyed.
 */
package com.maverick.room_ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import com.maverick.base.component.RxFragment
import com.maverick.base.kotlin_ext.onClick
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomManagerDelegate
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers

class ReconnectChannelDialogFragment : RxFragment() {

    companion object {
        /**
         * Inside the companion, javaClass is the companion object's class, so this is that class's
         * canonical name, computed once on first access.
         */
        val TAG: String by lazy {
            javaClass.canonicalName
        }
    }

    private var rootView: View? = null

    private val roomManagerDelegate = RoomManagerDelegate()

    private val roomManager by roomManagerDelegate

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A count passes the filter when it is zero or divisible by 15000: 0 and 30000 dismiss the
        // dialog, 14999 does not. Dismissal allows state loss, so a heartbeat that arrives after
        // the host has saved its state still closes the dialog.
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .compose(RxLifecycle.bindUntilEvent<HeartBeatEvent, FragmentEvent>(lifecycleSubject, FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { p ->
                p.count == 0 || (p.count % 15000 == 0)
            }.subscribe {
                dismissAllowingStateLoss()
            }

        return AlertDialog.Builder(requireActivity()).apply {
            rootView = LayoutInflater.from(activity)
                .inflate(R.layout.fragment_reconnect_channel, null).apply {
                    findViewById<CardView>(R.id.cardReconnecting)?.onClick(30000L) {
                    }
                    findViewById<CardView>(R.id.cardOk)?.onClick {
                        dismiss()
                    }
                }
            setView(rootView)
        }.create().apply {
            window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                decorView.setPadding(0, 0, 0, 0)
            }
            setCanceledOnTouchOutside(true)
        }
    }
}
