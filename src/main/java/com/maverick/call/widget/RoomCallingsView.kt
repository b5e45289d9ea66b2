/*
 * A banner that lists the users currently calling. When the list first becomes non-empty it slides
 * the banner in, starts the phone icon animation and starts a looping vibration. When the list
 * becomes empty it slides the banner out and stops the vibration. update is the only entry point,
 * and it refills the RecyclerView adapter installed by the constructor every time it is called.
 * Detaching from the window also stops the vibration and the icon animation.
 */
package com.maverick.call.widget

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.isChannelEnabled
import com.maverick.base.kotlin_ext.isViewShown
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.startPhoneAnimation
import com.maverick.base.modules.call.UserToCall
import com.maverick.call.adapter.RoomCallingAdapter
import com.maverick.common.utils.push.fragment.TurnOnNotificationFragment
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.calling_now_view.view.*

class RoomCallingsView : ConstraintLayout {

    // The cast succeeds because the constructor installs a RoomCallingAdapter before update can
    // run.
    private val adapter: RoomCallingAdapter
        get() = recyclerViewCallings.adapter as RoomCallingAdapter

    // Stays null when the system service is not a Vibrator, so every use goes through a null-safe
    // call.
    private var vibrator: Vibrator? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

        LayoutInflater.from(context).inflate(R.layout.calling_now_view, this, true)
        setBackgroundResource(R.drawable.bg_calling_now)
        setPadding(16.dp, 12.dp, 16.dp, 8.dp)

        recyclerViewCallings.let {
            it.adapter = RoomCallingAdapter()
            // Row direction with wrapping lets the call items flow onto extra lines instead of
            // scrolling sideways.
            it.layoutManager = object : FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
                override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
                    // Layout failures are swallowed instead of crashing the view
                    runCatching { super.onLayoutChildren(recycler, state) }
                }
            }
        }
    }

    // Animation runs only on a change of state: non-empty data while hidden slides the banner in,
    // empty data while shown slides it out, and any other case just refreshes the list.
    fun update(data: List<UserToCall>) {
        if (data.isNotEmpty()) {
            if (!isViewShown()) {
                animate().translationY(0f).alpha(1f).withStartAction {
                    setVisible(true)


                    val phone = imagePhoneCall as ImageView
                    phone.startPhoneAnimation()

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Repeat index 0 loops the whole pattern (500 ms off, 1000 ms on, twice)
                        // until cancel is called.
                        vibrator?.vibrate(
                            VibrationEffect.createWaveform(
                                longArrayOf(500L, 1000L, 500L, 1000L), 0
                            )
                        )

                    } else {
                        vibrator?.vibrate(longArrayOf(500L, 1000L, 500L, 1000L), 0)
                    }
                }.start()
            }
        } else if (isViewShown()) {
            // Moving up by the banner's own height slides it fully out of view above its position.
            animate().translationY(-height.toFloat()).alpha(0f).withEndAction {
                setVisible(false)

                vibrator?.cancel()
                val context = context
                val channel = "notification_channel_id_room_call_new"
                // Ask the user to turn notifications on when the room call channel is off
                if (!isChannelEnabled(context, channel)) {
                    // The host context must be a FragmentActivity, otherwise this cast throws.
                    val activity = context as FragmentActivity
                    TurnOnNotificationFragment.showIfDue(activity)
                }
            }.start()
        }

        // The list is replaced right away, even while a show or hide animation is still running.
        adapter.items.clear()
        adapter.items.addAll(data)
        adapter.notifyDataSetChanged()
    }

    // Without this, a looping vibration started in update would outlive the view.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        vibrator?.cancel()

        val phone = imagePhoneCall as ImageView
        phone.animate().cancel()
    }
}
