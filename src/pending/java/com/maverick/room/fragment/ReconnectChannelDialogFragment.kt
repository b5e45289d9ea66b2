/*
 * Builds a transparent alert dialog around a two-card layout and, for as long as the fragment
 * lives, reacts to channel-reconnect events from the app-wide RxBus. onCreateDialog subscribes
 * before building the dialog, so events raised during construction still reach
 * ReconnectEventConsumer, which receives this fragment. Taps on the reconnecting and OK cards go
 * to their listener classes, and the OK listener also gets this fragment.
 */
package com.maverick.room.fragment

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import basefragment.BaseDialogFragment
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.maverick.room.manager.RoomManagerImpl
import com.trello.rxlifecycle3.RxLifecycle
import com.trello.rxlifecycle3.android.FragmentEvent
import consumers.ReconnectEventConsumer
import delegates.ManagerDelegate
import helpers.ChannelReconnectEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import listeners.OkCardClickListener
import listeners.ReconnectingCardClickListener
import rxfilters.ReconnectEventFilter

class ReconnectChannelDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Computed once, on first access.
         */
        val TAG by lazy {
            javaClass.canonicalName
        }
    }

    /**
     * Null until onCreateDialog inflates the layout.
     */
    var contentView: View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The subscription ends at the DESTROY fragment event and delivers on the main thread.
        // ReconnectEventFilter runs as a side step on each event before the consumer sees it.
        RxBus.get().toObservable(ChannelReconnectEvent::class.java)
            .compose(RxLifecycle.bindUntilEvent(lifecycleSubject, FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(ReconnectEventFilter.INSTANCE)
            .subscribe(ReconnectEventConsumer(this))
        // Throws if the fragment is not attached to an activity.
        val builder = AlertDialog.Builder(activity!!)
        contentView = LayoutInflater.from(activity)
            .inflate(R.layout.fragment_reconnect_channel, null).apply {
                // The safe calls skip wiring a card that the layout lacks.
                findViewById<CardView>(R.id.cardReconnecting)?.let {
                    it.setOnClickListener(ReconnectingCardClickListener(false, it, 30000L, false))
                }
                findViewById<CardView>(R.id.cardOk)?.let {
                    it.setOnClickListener(
                        OkCardClickListener(false, it, 500L, false, this@ReconnectChannelDialogFragment)
                    )
                }
            }
        val dialog = builder.setView(contentView).create()
        dialog.window?.apply {
            // A zero color is fully transparent, so only the card layout shows, and the zero
            // padding removes the window's inset around it.
            setBackgroundDrawable(ColorDrawable(0))
            decorView.setPadding(0, 0, 0, 0)
        }
        // A tap outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    private val roomManager: RoomManagerImpl by ManagerDelegate(1)


}
